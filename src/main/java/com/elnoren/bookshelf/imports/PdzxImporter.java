/*
 * Puts one bundled book, packed in a raw resource, on the shelf. importBundledBook checks the
 * shelf for the fixed bookId, and unzips the resource into the book's folder when its .pdzx file
 * is missing. It then reads metadata into a Book, hashes the file and inserts the record. When the
 * file found by getBookFileByName is absent, attachCover gets a certificate for the device's
 * uniqueId, decrypts the PDZX to a temporary EPUB, saves that EPUB's cover as Cover.jpg and
 * deletes the temporary file.
 */
package com.elnoren.bookshelf.imports;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elnoren.bookshelf.util.BitmapSaver;
import com.elnoren.dao.ShelfDao;
import com.elnoren.document.Book;
import com.elnoren.document.bookCert;
import com.elnoren.reader.MetaDataParser;
import com.elnoren.util.AppPaths;
import com.elnoren.util.BookIntentUtils;
import com.elnoren.util.CertXmlHandler;
import com.elnoren.util.EpubParser;
import com.elnoren.util.PdgParserEx;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.CryptoUtils;
import com.gartetor.util.StringUtils3;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import roboguice.RoboGuice;

public class PdzxImporter {

	@Inject private ShelfDao shelfDao;
	@Inject @Named("uniqueId") private String uniqueId;

	private String bookId;

	private Context context;

	public PdzxImporter(Context context) {
		// Fixed id of the bundled book. It names the book's folder and .pdzx file and is the key
		// checked against the shelf.
		bookId = "99036245";
		this.context = context;
		// Fills shelfDao and uniqueId, which are null until this call, so it must stay in the
		// constructor.
		RoboGuice.getInjector(context).injectMembersWithoutViews(this);
	}

	public void importBundledBook(int rawResId) {
		// If the book is already on the shelf, nothing more is done, so it is not inserted twice.
		if (shelfDao.isExist(bookId))
			return;
		if (!ensureBundleExtracted(rawResId))
			return;
		
		// Type 5 matches the book type that buildBook sets for PDZX.
		File pdzxFile = BookIntentUtils.getBookFileByType(AppPaths.booksDir, bookId, 5);
		if (!pdzxFile.exists()) {
			return;
		}
		
		Book book = buildBook(pdzxFile);
		
		try {
			// An MD5 failure is printed, and the book is inserted without a checksum.
			book.md5 = CryptoUtils.md5File(pdzxFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (!BookIntentUtils.getBookFileByName(bookId).exists()) {
			attachCover(book, pdzxFile);
		}
		
		if (book != null)
			shelfDao.insert(book);
	}

	/**
	 * With no certificate there is no EPUB and nothing happens. Without cover data, or with cover
	 * bytes that do not decode, no image is saved, but the temporary EPUB is still deleted.
	 */
	private void attachCover(Book book, File pdzxFile) {
		String epubPath = decryptToEpub(pdzxFile.getAbsolutePath());
		if (epubPath != null) {
			EpubParser parser = EpubParser.getInstance(context);
			Book epub = parser.getBookInfo(epubPath, "com/elnoren/document/Book");
			Bitmap cover = null;

			if (epub.coverData != null) {
				cover = decodeCover(epub.coverData);
			}
			if (cover != null)
				BitmapSaver.save(BookIntentUtils.getBookDirForBookDefault(book), "Cover.jpg", cover);

			File epubFile = new File(epubPath);
			if (epubFile.exists()) epubFile.delete();
		}
	}

	/**
	 * Returns true when <bookId>.pdzx already exists in the book folder. Otherwise it unzips the
	 * raw resource into that folder and returns the unzip result; importBundledBook then checks
	 * that the file exists.
	 */
	private boolean ensureBundleExtracted(int rawResId) {
		File bookDir = new File(AppPaths.booksDir, bookId);
		if (!bookDir.exists()) bookDir.mkdirs();

		File bundledPdzx = new File(bookDir, bookId + ".pdzx");
		if (bundledPdzx.exists()) {
			return true;
		}

		boolean unzipped = CommonUtils2.unzip(
				context.getResources().openRawResource(rawResId),
				bookDir.getAbsolutePath());
		return unzipped;
	}

	/**
	 * Returns null when metadata parsing fails. Otherwise it marks the book as type 5, completed
	 * and source 2, and records its path and a Cover.jpg path beside the file, the name
	 * attachCover saves under.
	 */
	private Book buildBook(File pdzxFile) {
		MetaDataParser parser = new MetaDataParser();
		Book book = parser.parseMetaDataEx(pdzxFile.getAbsolutePath());
		if (book != null) {
			book.setBookType(5);
			book.setBookPath(pdzxFile.getAbsolutePath());
			book.setCompleted(1);
			book.book_source = 2;
			book.setCover(pdzxFile.getParent() + "/Cover.jpg");
		}
		return book;
	}

	/**
	 * Full decode in ARGB_8888. BitmapFactory returns null for bytes it cannot decode.
	 */
	private Bitmap decodeCover(byte[] data) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		int length = data.length;
		opts.inJustDecodeBounds = false;
		opts.inDither = false;
		opts.inPurgeable = true;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return BitmapFactory.decodeByteArray(data, 0, length, opts);
	}

	private bookCert parseCert(PdgParserEx parser, String bookPath) {
		String certXml = fetchCertXml(parser, bookPath);
		if (certXml == null) return null;
		return parseCert(certXml);
	}

	/**
	 * External entities resolve to empty input, so parsing reads only the given text. A
	 * certificate is returned only when its book key is non-empty, and any parse error also gives
	 * null. getBytes uses the platform default charset.
	 */
	private bookCert parseCert(String certXml) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader reader;
			reader = parser.getXMLReader();
			// external entities are never loaded
			reader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			CertXmlHandler certHandler = new CertXmlHandler();
			reader.setContentHandler(certHandler);
			InputSource inStream = new InputSource(new ByteArrayInputStream(certXml.getBytes()));
			reader.parse(inStream);
			bookCert cert = new bookCert();
			cert = certHandler.getCert();
			if (cert != null && !StringUtils3.isEmpty(cert.getBookKey())) {
				return cert;
			}
		} catch (Exception ignored) {
		}
		return null;
	}

	/**
	 * Asks the PDG parser for the certificate of bookPath, passing "0" and the device's uniqueId.
	 * An empty reply is treated like null.
	 */
	private String fetchCertXml(PdgParserEx parser, String bookPath) {
		int[] challengeLen = new int[1];
		int[] resultLen = new int[1];
		String cert = parser.getCert(bookPath, "0", uniqueId);
		if (cert == null || cert.length() <= 0)
			return null;
		return cert;
	}

	/**
	 * Writes to one fixed file, pdzx_temp.epub in the books folder, deleting any earlier copy
	 * first so a stale file is not read. Returns that path, or null when no certificate with a key
	 * is available.
	 */
	private String decryptToEpub(String pdzxPath) {
		PdgParserEx parser = new PdgParserEx();
		bookCert cert = parseCert(parser, pdzxPath);
		if (cert != null) {
			String key = cert.getBookKey();
			String epubPath = AppPaths.booksDir.toString() + "/pdzx_temp.epub";
			File outputEpub = new File(epubPath);

			if (outputEpub.exists())
				outputEpub.delete();

			parser.getOutputFile(pdzxPath, epubPath, key);
			return epubPath;
		}
		return null;
	}

}
