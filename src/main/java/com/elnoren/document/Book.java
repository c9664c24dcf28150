/*
 * Holds one library item's metadata and reading state as a Serializable bean with mostly public
 * fields, together with the integer codes that classify it. bookType is an index into three
 * parallel 16-entry arrays, exts, exts2 and mimeType. The file-type lookups, the extension and
 * MIME getters and the isBook, isDocument and isVideo range checks all depend on that positional
 * layout. Equality and hashing are based on ssid, and toNameValuePairs flattens a subset of fields
 * into HTTP form parameters.
 */
package com.elnoren.document;

import com.elnoren.core.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 图书对象
 */
public class Book implements Serializable {
	/**
	 * Indexed by resourcetype minus one in getResourceTypeName, so its four entries line up with
	 * resourcetype values 1 to 4.
	 */
	private static final String[] resName = new String[] { "图书", "论文", "文档",
			"视频" };

	/**
	 * 图书自动生成序列号
	 */
	private static final long serialVersionUID = -4819480154392137451L;

	public static final int BOOK_AUTO_STOPPED = 0;
	public static final int BOOK_FINISHED = 1;
	public static final int BOOK_USER_PAUSED = 2;

	public static final int FROM_TYPE_SHELF = 0;
	public static final int FROM_TYPE_ONLINE = 1;
	public static final int FROM_TYPE_LOCAL = 2;
	public static final int FROM_TYPE_PIC = 3;

	/**
	 * 文档文件来源<br>
	 * 导入来源标识
	 */
	public static final int Book_Source_Import = 0;
	/**
	 * 当文档类型为OPDS的时候
	 */
	public static final int Book_Source_Opds = 1;

	public static final int Book_Source_Elnoren = 2;
	public static final int Book_Source_Gede = 3;
	/**
	 * 来源于网页的图书
	 */
	public static final int Book_Source_Webapp = 4;
	/**
	 * 云盘的图书
	 */
	public static final int Book_Source_YunPan = 5;

	/**
	 * 书世界
	 */
	public static final int Book_Source_ShuShiJie = 6;
	/**
	 * 书库
	 */
	public static final int Book_Source_ShuKu = 7;
	/**
	 * 书院
	 */
	public static final int Book_Source_ShuYuan = 8;
	/**
	 * 来自于书城的图书
	 */
	public static final int Book_Source_ShuCheng = 10;

	public static final int BOOK_SOURCE_WEB = 11;
	/**
	 * 文档类型<br>
	 * 超星pdz
	 */
	public static final int Book_Type_Pdz = 0;
	/**
	 * 文档类型<br>
	 * Epub文件
	 */
	public static final int Book_Type_Epub = 1;
	/**
	 * 文档类型<br>
	 * Pdf电子书格式，注意区别于Pdg
	 */
	public static final int Book_Type_Pdf = 2;
	/**
	 * 文档类型<br>
	 * 超星pdg
	 */
	public static final int Book_Type_Pdg = 3;
	/**
	 * 文档类型<br>
	 * Txt文件
	 */
	public static final int Book_Type_Txt = 4;
	/**
	 * 文档类型<br>
	 * 超星专用格式
	 */
	public static final int Book_Type_Pdzx = 5;
	/**
	 * 文档类型<br>
	 * doc文档
	 */
	public static final int Book_Type_Doc = 6;
	/**
	 * 文档类型<br>
	 * docx文档
	 */
	public static final int Book_Type_Docx = 9;
	/**
	 * 文档类型<br>
	 * xls文档
	 */
	public static final int Book_Type_Xls = 7;
	/**
	 * 文档类型<br>
	 * xlsx文档
	 */
	public static final int Book_Type_Xlsx = 10;
	/**
	 * 文档类型<br>
	 * Ppt文档
	 */
	public static final int Book_Type_Ppt = 8;
	/**
	 * 文档类型<br>
	 * Pptx文档
	 */
	public static final int Book_Type_Pptx = 11;
	/**
	 * 文档类型<br>
	 * Pdf文档
	 */
	public static final int Book_Type_Doc_Pdf = 12;
	/**
	 * 文档类型<br>
	 * Txt文档
	 */
	public static final int Book_Type_Doc_Txt = 13;
	/**
	 * 文档类型<br>
	 * wps文档
	 */
	public static final int Book_Type_Wps = 14;

	/**
	 * Type codes 0 to 15 are positions in exts, exts2 and mimeType. The declarations above are not
	 * in numeric order (Docx is 9, Xls is 7), and codes 12 and 13 reuse the .pdf and .txt
	 * extensions of codes 2 and 4.
	 */
	public static final int VIDEO_TYPE_MP4 = 15;

	/**
	 * 文档扩展名
	 */
	public static final String[] exts = { ".pdz", ".epub", ".pdf", ".pdg",
			".txt", ".pdzx", ".doc", ".xls", ".ppt", ".docx", ".xlsx",
			".pptx", ".pdf", ".txt", ".wps", ".mp4" };

	/**
	 * Same order as exts without the leading dot, so getBookType accepts either spelling and
	 * returns the same index.
	 */
	public static final String[] exts2 = { "pdz", "epub", "pdf", "pdg", "txt",
			"pdzx", "doc", "xls", "ppt", "docx", "xlsx", "pptx", "pdf", "txt",
			"wps", "mp4" };
	/**
	 * 每种文件格式对应一种MimeType
	 */
	public static final String[] mimeType = { "application/pdz", "text/*",
			"application/pdf", "application/pdg", "text/plain",
			"application/pdzx", "application/msword",
			"application/vnd.ms-excel", "application/vnd.ms-powerpoint",
			"application/vnd.openxmlformats-officedocument.wordprocessingml.document",
			"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
			"application/vnd.openxmlformats-officedocument.presentationml.presentation",
			"application/pdf", "text/plain",
			"application/vnd.ms-works", "video/mp4", };

	/**
	 * True for source codes 1, 6, 7, 8 and 10 only. For example, Book_Source_YunPan (5) or
	 * BOOK_SOURCE_WEB (11) gives false, and Opds is counted alongside the store sources.
	 */
	public static boolean isFromShuCheng(int booksource) {
		return (booksource == Book_Source_Opds
				|| booksource == Book_Source_ShuShiJie
				|| booksource == Book_Source_ShuKu
				|| booksource == Book_Source_ShuYuan || booksource == Book_Source_ShuCheng);
	}

	public long insertTime;
	public long updateTime;
	private String uuid;
	/**
	 * 图书的分类
	 */
	public String classify;

	/**
	 * 新排序值，用于决定对应的书排在列表中的位置
	 */
	public int newOrderBy = -1;
	/**
	 * 书籍完成状态
	 */
	public int completed;

	/**
	 * 扩展信息
	 */
	public String extInfo;

	public int orderBy;
	/**
	 * Starts at -1, the same value getBookType(String) returns for an unknown extension. With -1
	 * every isXxx check is false and getBookExt falls back to ".pdz".
	 */
	public int bookType = -1;

	/**
	 * 用于区分书籍来源
	 */
	public int book_source = 0;

	/**
	 * 是否选中
	 */
	private boolean checked = false;

	public int currentPage;

	/**
	 * Public fields, so code that writes cover directly skips the null-to-empty trimming that
	 * setCover applies.
	 */
	public String ssid, title, author, subject, publisher, publishdate,
			description, language, cover;

	/**
	 * 封面数据
	 */
	public byte[] coverData;

	// 在线阅读的协议地址
	public String bookProtocol, bookProtocol2;

	// 打开的第一页，存放书签跳转的页码
	public int startPage;

	// 页数
	public int pageNum;
	public int pageType;
	public int pageNo;
	// 主要用于标识列表数据的类型
	public int fromType;
	// 书籍文件路径
	public String bookPath;
	public int userType = 0;
	// 这个字段用来申请证书的地址
	public String certUrl;

	public String md5;
	public String pdzUrl;
	public String courseId;
	public String studentId;
	public int totals = 0;
	/**
	 * The default 0 lies outside the 1 to 4 range described at getResourcetype, and
	 * getResourceTypeName treats it like 1.
	 */
	public int resourcetype = 0;

	// 资源类型 1为图书，2为论文，3为文档，4为视频
	public int getResourcetype() {
		return resourcetype;
	}

	public void setResourcetype(int resourcetype) {
		this.resourcetype = resourcetype;
	}

	/**
	 * @return the pdzUrl
	 */
	public String getPdzUrl() {
		return pdzUrl;
	}

	/**
	 * @param pdzUrl
	 *            the pdzUrl to set
	 */
	public void setPdzUrl(String pdzUrl) {
		this.pdzUrl = pdzUrl;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	// 图书的描述信息
	public void setDescription(String description) {
		this.description = description;

	}

	public Book() {

	}

	public Book(String ssid) {
		super();
		this.ssid = ssid;
	}

	public Book(String ssid, String title) {
		super();
		this.ssid = ssid;
		this.title = title;
	}

	@Override
	public String toString() {
		// Arrays.toString prints every cover byte, so the text grows with coverData; md5, pdzUrl,
		// courseId, studentId and shuchengId are not included.
		return "Book [" + "title=" + title + ", author=" + author + ", subject="
				+ subject + ", publisher=" + publisher + ", publishdate="
				+ publishdate + ", description=" + description + ", language="
				+ language + ", coverData=" + Arrays.toString(coverData)
				+ ", cover=" + cover + ", ssid=" + ssid + ", classify="
				+ classify + ", orderBy=" + orderBy + ", newOrderBy="
				+ newOrderBy + ", bookPath=" + bookPath + ", bookProtocol="
				+ bookProtocol + ", bookProtocol2=" + bookProtocol2
				+ ", startPage=" + startPage + ", bookType=" + bookType
				+ ", pageNum=" + pageNum + ", currentPage=" + currentPage
				+ ", insertTime=" + insertTime + ", updateTime=" + updateTime
				+ ", uuid=" + uuid + ", completed=" + completed + ", pageType="
				+ pageType + ", pageNo=" + pageNo + ", fromType=" + fromType
				+ ", extInfo=" + extInfo + ", book_source=" + book_source
				+ ", checked=" + checked + ", certUrl=" + certUrl
				+ ", userType=" + userType + "]";
	}

	public List<NameValuePair> toNameValuePairs() {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		// ssid + "" turns a null ssid into the string "null", while a null title, author or other
		// string field is passed on as a null value.
		params.add(new BasicNameValuePair("ssid", ssid + ""));
		params.add(new BasicNameValuePair("title", title));
		params.add(new BasicNameValuePair("author", author));
		// Form keys differ from field names here: subject goes out as introduce, book_source as
		// bookSource and pageNo as totalPage.
		params.add(new BasicNameValuePair("introduce", subject));
		params.add(new BasicNameValuePair("publisher", publisher));
		params.add(new BasicNameValuePair("publishdate", publishdate));
		params.add(new BasicNameValuePair("bookSource", book_source + ""));
		params.add(new BasicNameValuePair("cover", cover));
		params.add(new BasicNameValuePair("totalPage", pageNo + ""));
		return params;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * @return cover ｜ 图书封面地址
	 */
	public String getCover() {
		return cover;
	}

	/**
	 * 设置图书封面
	 */
	public void setCover(String cover) {
		// Stores "" for null and trims anything else, so after this call getCover never returns
		// null.
		this.cover = cover == null ? "" : cover.trim();
	}

	public int getStartPage() {
		return startPage;
	}

	public void setStartPage(int startPage) {
		this.startPage = startPage;
	}

	public int getBookType() {
		return bookType;
	}

	/**
	 * 获取图书文件类型
	 * 
	 * @param bookPath
	 *            扩展名，带点或不带点
	 * @return 未匹配时为-1
	 */
	public static int getBookType(String bookPath) {
		// Each input is compared whole after lowercasing, so only a bare extension matches: ".PDF"
		// and "pdf" both give 2, while "book.pdf" gives -1. Because exts lists .pdf and .txt
		// twice, the first hit wins and 12 and 13 are never returned.
		if (bookPath != null) {
			for (int i = 0; i < exts.length; i++) {
				if (bookPath.toLowerCase().equals(exts[i])) {
					return i;
				}
			}
		}
		// Second pass for the undotted spellings, reached only when no dotted entry matched.
		if (bookPath != null) {
			for (int i = 0; i < exts2.length; i++) {
				if (bookPath.toLowerCase().equals(exts2[i])) {
					return i;
				}
			}
		}

		return -1;
	}

	/**
	 * 根据文件类型拿到文件扩展名
	 * 
	 * @param bookType
	 * @return 类型越界时返回默认扩展名
	 */
	public static String getBookExt(int bookType) {
		String defaultExt = exts[0];
		// Range-checked lookup: -1 or 16 both yield exts[0], ".pdz".
		return bookType >= 0 && bookType < exts.length ? exts[bookType]
				: defaultExt;
	}

	public String getBookExt() {
		// Same lookup as the static getBookExt, applied to this book's bookType.
		String defaultExt = exts[0];
		return bookType >= 0 && bookType < exts.length ? exts[bookType]
				: defaultExt;
	}

	public void setBookType(int bookType) {
		this.bookType = bookType;
	}

	public String getTitleWithoutExt() {
		String ext = getBookExt();
		if (!StringUtil.isEmpty(ext) && !StringUtil.isEmpty(title)) {
			// Cuts at the last occurrence of the extension, not only at the end. With bookType 4,
			// "notes.txt.bak" becomes "notes", and "Report.docx" with type 9 becomes "Report".
			// With the default type -1 the extension is ".pdz", so titles containing it are cut
			// too.
			int index = title.lastIndexOf(ext);
			if (index > -1)
				return title.substring(0, index);
		}
		return title;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public long getInsertTime() {
		return insertTime;
	}

	public void setInsertTime(long insertTime) {
		this.insertTime = insertTime;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getPublishdate() {
		return publishdate;
	}

	public void setPublishdate(String publishdate) {
		this.publishdate = publishdate;
	}

	/**
	 * 图书阅读协议
	 */
	public void setBookProtocol(String bookProtocol) {
		// Null becomes "" and other values are trimmed, the same as in setCover and
		// setBookProtocol2.
		this.bookProtocol = bookProtocol == null ? "" : bookProtocol.trim();
	}

	/**
	 * 获得图书阅读协议
	 */
	public String getBookProtocol() {
		return bookProtocol;
	}

	public String getBookProtocol2() {
		return bookProtocol2;
	}

	public void setBookProtocol2(String bookProtocol2) {
		this.bookProtocol2 = bookProtocol2 == null ? "" : bookProtocol2.trim();
	}

	public int getCompleted() {
		return completed;
	}

	public void setCompleted(int completed) {
		this.completed = completed;
	}

	public String getClassify() {
		return classify;
	}

	public void setClassify(String classify) {
		this.classify = classify;
	}

	public String getBookPath() {
		return bookPath;
	}

	public void setBookPath(String bookPath) {
		this.bookPath = bookPath;
	}

	/**
	 * The hash depends only on ssid, matching equals. A null ssid falls back to identity.
	 */
	@Override
	public int hashCode() {
		// XOR with a fixed constant still gives equal hashes for equal ssids; for example, two
		// books with ssid "123" hash alike whatever their other fields hold.
		return ssid == null ? super.hashCode() : ssid.hashCode() ^ 0x7a28fe;
	}

	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof Book) {
			Book otherBook = (Book) o;
			// When this ssid is set, equality is ssid equality alone; a Book whose ssid is null
			// equals only itself through Object.equals.
			if (ssid != null) {
				return this.ssid.equals(otherBook.ssid);
			}
		}
		return super.equals(o);
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getDescription() {
		return description;
	}

	public String getLanguage() {
		return language;
	}

	public byte[] getCoverData() {
		return coverData;
	}

	public int getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(int orderBy) {
		this.orderBy = orderBy;
	}

	public int getNewOrderBy() {
		return newOrderBy;
	}

	public void setNewOrderBy(int newOrderBy) {
		this.newOrderBy = newOrderBy;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean hasCertUrl() {
		return (certUrl != null && !certUrl.trim().equals(""))
				&& certUrl.trim().toLowerCase(Locale.getDefault())
						.startsWith("http");
	}

	public String getCertUrl() {
		return certUrl;
	}

	public void setCertUrl(String certUrl) {
		this.certUrl = certUrl;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getUserType() {
		return userType;
	}

	public String getMimeType(int bookType) {
		return bookType >= 0 && bookType < mimeType.length ? mimeType[bookType]
				: "*/*";
	}

	public boolean isBook() {
		int bookType = getBookType();
		// Codes 0 to 5 (pdz, epub, pdf, pdg, txt, pdzx) count as books.
		return bookType >= 0 && bookType <= 5;
	}

	public boolean isDocument() {
		int bookType = getBookType();
		// Codes 6 to 14 cover the office formats plus document pdf (12), document txt (13) and wps
		// (14); a plain pdf of type 2 counts as a book, not a document.
		return bookType >= 6 && bookType <= 14;
	}

	public boolean isVideoMp4() {
		int bookType = getBookType();
		// Matches code 15 only, and isVideo delegates here, so adding a video format means
		// widening this check.
		return bookType == 15;
	}

	public boolean isVideo() {
		return isVideoMp4();
	}

	/**
	 * 是否是epub文件
	 */
	public boolean isEpub() {
		return getBookType() == 1;
	}

	/**
	 * 是否是wps文件
	 */
	public boolean isWps() {
		return getBookType() == 14;
	}

	/**
	 * 是否是msword文件
	 */
	public boolean isMsWord() {
		int bookType = getBookType();
		// Word covers both doc (6) and docx (9); isMsPpt and isMsExcel pair the old and XML forms
		// in the same way.
		return bookType == 6 || bookType == 9;
	}

	/**
	 * 是否是ppt文件
	 */
	public boolean isMsPpt() {
		int bookType = getBookType();
		return bookType == 8 || bookType == 11;
	}

	/**
	 * 是否是excel文件
	 */
	public boolean isMsExcel() {
		int bookType = getBookType();
		return bookType == 7 || bookType == 10;
	}

	public boolean isMsOffice() {
		return isMsWord() || isMsExcel() || isMsPpt();
	}

	public static int getExpandedNameIdx(String extename) {
		// Matches dotted extensions only and ignores case; a null argument matches nothing and
		// gives -1. The duplicate .pdf and .txt entries resolve to 2 and 4.
		for (int i = 0; i < exts.length; i++) {
			if (exts[i].equalsIgnoreCase(extename)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 得到文件类型名ext
	 */
	public String getBookTypeName() {
		return bookType >= 0 && bookType < exts.length ? exts[bookType]
				.substring(1) : "*/*";
	}

	/**
	 * 得到资源类型名
	 */
	public String getResourceTypeName() {
		String defaultExt = resName[0];
		// resourcetype 3 reads resName[2]; 0, negative values and values above 4 fall back to
		// resName[0].
		return resourcetype > 0 && resourcetype <= resName.length ? resName[resourcetype - 1]
				: defaultExt;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public int getBook_source() {
		return book_source;
	}

	public void setBook_source(int book_source) {
		this.book_source = book_source;
	}

	public String getShuchengId() {
		return shuchengId;
	}

	public void setShuchengId(String shuchengId) {
		this.shuchengId = shuchengId;
	}

	/**
	 * Private and not transient, so it is serialized with the object; toString and
	 * toNameValuePairs leave it out.
	 */
	private String shuchengId;

}
