/*
 * Turns XML metadata text into a Book by feeding it through a SAX reader whose content handler is
 * a BookXmlHandler, then taking that handler's Book. parseMetaData gets its XML from pdgParser or
 * pdzParser depending on mode, and parseMetaDataEx gets it from pdgParser for a given path; both
 * return null when parsing throws.
 */
package com.elnoren.reader;

import android.util.Log;

import com.elnoren.document.Book;
import com.elnoren.util.BookXmlHandler;
import com.elnoren.util.PdgParserEx;
import com.elnoren.util.pdzParser;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class MetaDataParser {

        /**
         * mode starts at 0, which sends parseMetaData to pdzParser; only the value 1 selects
         * pdgParser.
         */
        private int mode;
        
        private PdgParserEx pdgParser;
        private pdzParser pdzParser;
        
        public MetaDataParser()
        {
                pdgParser = new PdgParserEx();
                pdzParser = new pdzParser();
        }
        
        public void setSource(String source)
        {
                
        }
        
        public Book parseMetaData()
        {
                String xmlData;
                if(mode == 1)
                {
                	xmlData = pdgParser.getMetaData();
                }
                else
                {
                	xmlData = pdzParser.getMetaData();
                }
                
                Book mBook = null;
                
				try
				{
					
					SAXParserFactory spf = SAXParserFactory.newInstance();
					SAXParser sp = spf.newSAXParser();
					XMLReader xr = sp.getXMLReader();
					
					BookXmlHandler xmlHanlder = new BookXmlHandler();
					xr.setContentHandler(xmlHanlder);
					// The string is re-encoded with the platform default charset before the parser
					// reads it.
					InputSource is = new InputSource(new ByteArrayInputStream(xmlData.getBytes()));
					xr.parse(is);
					
					mBook = new Book();
					mBook = xmlHanlder.getBook();
					
					if (mBook == null) {
						mBook = null;
					}
				}
				catch(Exception e)
				{
					// Any failure ends here and yields null rather than a partial Book, including
					// a null string from the source parser, which makes getBytes throw.
					mBook = null;
				}
				return mBook;
        }
        
        public Book parseMetaDataEx(String absolutePath)
        {
                String xmlData = pdgParser.getMetaDataEx(absolutePath);
                
                Book mBook = null;
                
                // Text that is null or shorter than four characters is never parsed, and the
                // method returns null without logging.
                if(xmlData != null && xmlData.length() >= 4)
                {
					try
					{
						
						SAXParserFactory spf = SAXParserFactory.newInstance();
						SAXParser sp = spf.newSAXParser();
						XMLReader xr = sp.getXMLReader();
						
						BookXmlHandler xmlHanlder = new BookXmlHandler();
						xr.setContentHandler(xmlHanlder);
						InputSource is = new InputSource(new ByteArrayInputStream(xmlData.getBytes()));
						xr.parse(is);
						
						mBook = new Book();
						mBook = xmlHanlder.getBook();
						
						if (mBook == null) {
							mBook = null;
						}
					}
					catch(Exception e)
					{
						Log.v("Sys.out", "解析出错" + e.getMessage());
						mBook = null;
					}
                }
				return mBook;
        }
        
        
        
}
