/*
 * Wraps one MimeMessage and reads its headers, flags, body text and attachments for the Email
 * model. Header accessors such as getFrom, getMailAddress and getSubject read the message
 * directly. getMailContent walks the MIME tree twice: parseAttachment fills the attachment name,
 * stream, size, cid and Attachment lists, and parserMailContent collects plain text and HTML into
 * two buffers and sets the html flag. These lists, buffers and the flag are instance state. As a
 * result, getAttachments, getCidList, isHtml and getAttachmentArrayList reflect only what
 * getMailContent has parsed, and callers must run it first.
 */
package com.elnoren.email.service;

import android.text.TextUtils;

import com.elnoren.email.bean.Attachment;
import com.elnoren.email.utils.FileUtils2;
import com.elnoren.email.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.activation.CommandMap;
import javax.activation.MailcapCommandMap;
import javax.mail.BodyPart;
import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

/**
 * 邮件解析类 3个主要功能: 1.获取发件人、收件人、抄送人、密送人、主题 2.获取邮件正文; 3. 获取邮件附件
 */

public class MailParser implements Serializable {
	private MimeMessage mimeMessage = null;
	/**
	 * Both buffers are filled by parserMailContent and emptied at the end of each getMailContent
	 * call.
	 */
	private StringBuffer mailTextContent = new StringBuffer();// 邮件文本内容
	private StringBuffer mailHtmlContent = new StringBuffer();// 邮件Html内容
	private boolean html; // 是否是html文件
	/**
	 * attachments, attachmentsInputStreams and attachSizeList each gain one entry per named part.
	 * cidList and attachmentArrayList gain entries only under the narrower conditions in
	 * parseAttachment, so their lengths can differ from these.
	 */
	private ArrayList<String> attachments = new ArrayList<>();// 附件文件名
	private ArrayList<InputStream> attachmentsInputStreams = new ArrayList<>();//附件文件流
	private ArrayList<Long> attachSizeList = new ArrayList<>();
	private String uid;
	private ArrayList<String> cidList = new ArrayList<>();
	private ArrayList<Attachment> attachmentArrayList = new ArrayList<>();

	/**
	 * 构造函数，初始化一个MimeMessage对象
	 *
	 * @param mimeMessage 构造函数，初始化一个MimeMessage对象
	 */
	public MailParser(MimeMessage mimeMessage, String uid) {
		this.mimeMessage = mimeMessage;
		this.uid = uid;
	}

	public boolean isHtml() {
		return html;
	}

	public ArrayList<String> getAttachments() {
		return attachments;
	}

	public ArrayList<InputStream> getAttachmentsInputStreams() {
		return attachmentsInputStreams;
	}

	public ArrayList<Long> getAttachSizeList() {
		return attachSizeList;
	}

	/**
	 * 属性：邮件主题
	 */
	public String getSubject() {
		String subject = "";
		try {
			// JavaMail returns null when there is no Subject header; only a MessagingException
			// leaves the empty string.
			subject = mimeMessage.getSubject();
		} catch (MessagingException errorMessage) {
		}
		return subject;
	}

	public String getUid() {
		return uid;
	}

	/**
	 * 属性：发件人
	 *
	 * @throws MessagingException
	 */
	public javax.mail.internet.InternetAddress getFrom() throws MessagingException {
		javax.mail.internet.InternetAddress[] mails = null;
		if (null != mimeMessage) {
			// 获得发件人地址
			mails = (InternetAddress[]) mimeMessage.getFrom();
		}
		// 从From头解析发件人地址
		if (null == mails) {
			// Used only when getFrom() returns null; it reads the first raw From header, and a
			// message with no From header returns null.
			String[] fromHeader = mimeMessage.getHeader("From");
			if (fromHeader == null || fromHeader.length == 0) {
				return null;
			}
			String replyStr = fromHeader[0];
			InternetAddress replyAddress = new InternetAddress(replyStr);
			mails = new InternetAddress[]{replyAddress};
		}
		// A From header that parses to an empty array also yields null.
		return mails.length > 0 ? mails[0] : null;
	}


	/**
	 * 获取收件人、抄送人、密送人邮箱地址
	 *
	 * @param type 邮件地址类型：TO：收件人，CC：抄送人地址，BCC：密送人地址
	 * @throws Exception
	 */
	public javax.mail.internet.InternetAddress[] getMailAddress(String type)
			throws Exception {
		Message.RecipientType recipientType = null;
		// Uppercasing makes the type case-insensitive, so "cc" matches "CC". Any other type
		// returns the empty array.
		String addtype = type.toUpperCase(Locale.CHINA);
		javax.mail.internet.InternetAddress[] mailAddress = {};

		if (null != mimeMessage) {
			if (addtype.equals("TO") || addtype.equals("CC")
					|| addtype.equals("BCC")) {
				if (addtype.equals("TO")) {
					recipientType = Message.RecipientType.TO;
					// getRecipients returns null when the header is absent, so the result here can
					// be null rather than empty.
					mailAddress = (javax.mail.internet.InternetAddress[]) mimeMessage.getRecipients(recipientType);
				} else if (addtype.equals("CC")) {
					recipientType = Message.RecipientType.CC;
					mailAddress = (javax.mail.internet.InternetAddress[]) mimeMessage.getRecipients(recipientType);
				} else if (addtype.equals("BCC")) {
					recipientType = Message.RecipientType.BCC;
					mailAddress = (javax.mail.internet.InternetAddress[]) mimeMessage.getRecipients(recipientType);
				}
			}
		}
		return mailAddress;
	}

	/**
	 * 属性：邮件日期（返回接收日期）
	 *
	 * @throws MessagingException
	 */
	public java.util.Date getSentDate() throws MessagingException {
		// Returns the received date, not the Date header.
		return mimeMessage.getReceivedDate();
	}

	/**
	 * 获得邮件回执设置
	 *
	 * @return Boolean
	 * @throws MessagingException
	 */
	public boolean getReplySign() throws MessagingException {
		boolean replySign = false;
		String needreply[] = mimeMessage
				.getHeader("Disposition-Notification-To");
		// Only the header's presence matters; its value is not read.
		if (needreply != null) {
			replySign = true;
		}
		return replySign;
	}

	/**
	 * 获取邮件编号
	 *
	 * @return int
	 */
	public int getMessageNumber() throws MessagingException {
		int msgNo = 0;
		msgNo = mimeMessage.getMessageNumber();
		return msgNo;
	}

	/**
	 * 获取邮件Message-ID
	 */
	public String getMessageID() throws MessagingException {
		// A missing Message-ID becomes "", so callers never see null here.
		return mimeMessage.getMessageID() == null ? "" : mimeMessage.getMessageID();
	}

	/**
	 * 判断邮件是否具有附件
	 *
	 * @throws Exception
	 */
	public boolean hasAttach() throws Exception {
		boolean attachTag = false;
		attachTag = isContainAttachment(mimeMessage);
		return attachTag;
	}

	/**
	 * Recursively reports whether any part looks like an attachment. Nested multiparts and rfc822
	 * messages are searched the same way, and the loop stops at the first hit.
	 */
	public static boolean isContainAttachment(Part part) throws MessagingException,
			IOException {
		boolean flag = false;
		if (part.isMimeType("multipart/*")) {
			MimeMultipart multipart = (MimeMultipart) part.getContent();
			int partCount = multipart.getCount();
			for (int i = 0; i < partCount; i++) {
				BodyPart bodyPart = multipart.getBodyPart(i);
				String disp = bodyPart.getDisposition();

				// Dispositions are compared case-insensitively here, and both attachment and
				// inline count.
				if (disp != null && (disp.equalsIgnoreCase(Part.ATTACHMENT) || disp.equalsIgnoreCase(Part.INLINE))) {
					flag = true;
				} else if (bodyPart.isMimeType("multipart/*")) {
					flag = isContainAttachment(bodyPart);
				} else {
					String contentType = bodyPart.getContentType();
					// A part without a disposition still counts if its content type mentions
					// "application" or "name". For example, "application/pdf" or "text/plain;
					// name=a.txt" both set the flag.
					if (contentType.contains("application")) {
						flag = true;
					}

					if (contentType.contains("name")) {
						flag = true;
					}
				}

				if (flag) break;
			}
		} else if (part.isMimeType("message/rfc822")) {
			flag = isContainAttachment((Part) part.getContent());
		}
		return flag;
	}

	/**
	 * 是否已查看
	 *
	 * @return boolean
	 * @throws MessagingException
	 */
	public boolean isNew() throws MessagingException {
		boolean isnew = false;
		if (mimeMessage == null) {
			return isnew;
		}
		Flags flags = ((Message) mimeMessage).getFlags();
		Flags.Flag[] flag = flags.getSystemFlags();

		for (Flags.Flag f : flag) {
			// Returns true when the SEEN system flag is set, and false for a null message.
			if (f == Flags.Flag.SEEN) {
				isnew = true;
				break;
			}
		}
		return isnew;
	}

	public boolean isReply() throws MessagingException {
		boolean isReply = false;
		if (mimeMessage == null) {
			return isReply;
		}
		Flags flags = ((Message) mimeMessage).getFlags();
		Flags.Flag[] flag = flags.getSystemFlags();
		for (Flags.Flag f : flag) {
			if (f == Flags.Flag.ANSWERED) {
				isReply = true;
				break;
			}
		}
		return isReply;
	}


	public boolean isStar() throws MessagingException {
		boolean isStar = false;
		if (mimeMessage != null) {
			Flags flags = ((Message) mimeMessage).getFlags();
			isStar = flags.contains(Flags.Flag.FLAGGED);
		}
		return isStar;
	}

	public ArrayList<Attachment> getAttachmentArrayList() {
		return attachmentArrayList;
	}

	/**
	 * 获得邮件文本内容
	 *
	 * @return String
	 * @throws Exception
	 */
	public String getMailContent() throws Exception {
		//将mailcap配置信息添加到CommandMap中
		setMailCapCommandMap();

		//清空以前解析出来的附件信息
		resetList();

		//获取邮件的附件信息
		parseAttachment(mimeMessage);

		//扫描邮件内容得到邮件的文本内容或者是html代码
		parserMailContent(mimeMessage);

		//获取邮件的文本内容或者是html代码
		String content = mailTextContent.toString();

		//如果是html代码则返回html代码,否则返回文本内容
		String htmlCode = html ? mailHtmlContent.toString() : content;

		//清空邮件文本内容和邮件Html内容的缓存的StringBuffer
		mailTextContent.setLength(0);
		mailHtmlContent.setLength(0);

		// A multipart/alternative message with both a text/plain and a text/html part sets html,
		// so only the HTML is returned. Because resetList runs first and the buffers are cleared
		// afterwards, a second call gives the same content rather than duplicated text or
		// attachments.
		return htmlCode;
	}

	private void setMailCapCommandMap() {
		// The cast expects the default CommandMap to be a MailcapCommandMap. Setting it back
		// changes the process-wide default, so every later getContent in the process resolves
		// these types through the listed handlers.
		MailcapCommandMap mc = (MailcapCommandMap) CommandMap.getDefaultCommandMap();
		mc.addMailcap("text/html;; x-java-content-handler=com.sun.mail.handlers.text_html");
		mc.addMailcap("text/xml;; x-java-content-handler=com.sun.mail.handlers.text_xml");
		mc.addMailcap("text/plain;; x-java-content-handler=com.sun.mail.handlers.text_plain");
		mc.addMailcap("multipart/*;; x-java-content-handler=com.sun.mail.handlers.multipart_mixed");
		mc.addMailcap("message/rfc822;; x-java-content-handler=com.sun.mail.handlers.message_rfc822");
		CommandMap.setDefaultCommandMap(mc);
	}

	/**
	 * 获得邮件正文内容
	 */
	public String getMailContent(int messageNumber) throws Exception {
		// Unlike the no-argument form, this does not reset or fill the attachment lists.
		setMailCapCommandMap();
		parserMailContent(mimeMessage);
		String mailcontent = "";

		// Plain text comes first, then any HTML: "Hi" and "<p>Hi</p>" give "Hi<p>Hi</p>".
		mailcontent = mailTextContent.append(mailHtmlContent).toString();
		mailTextContent.setLength(0);
		mailHtmlContent.setLength(0);
		return mailcontent;
	}

	public static String getCid(Part part) throws MessagingException {
		String[] ids = part.getHeader("Content-Id");
		String result = null;

		if (ids != null && ids.length > 0) {
			String id = ids[0];
			// Only the first Content-Id header is used: "<img1@x>" becomes "cid:img1@x", a bare
			// "img1" becomes "cid:img1", and a part without the header gives null.
			if (id.startsWith("<") && id.endsWith(">")) {
				result = "cid:" + id.substring(1, id.length() - 1);
			} else {
				result = "cid:" + id;
			}
		} else {
			result = null;
		}

		return result;
	}

	/**
	 * 解析邮件，
	 *
	 * @param part
	 * @throws Exception
	 */
	private void parserMailContent(Part part) throws Exception {
		//判断Part是否含有名字
		boolean hasMineName = part.getContentType().indexOf("name") != -1;
		// A content type that mentions "name", such as "text/plain; name=notes.txt", marks a file,
		// so its text is kept out of the body.
		if (part.isMimeType("text/plain") && !hasMineName) {
			//解析文本
			mailTextContent.append(part.getContent().toString());
		} else if (part.isMimeType("text/html") && !hasMineName) {
			//解析html代码
			html = true;
			// The flag is only ever set to true here; it stays true for the rest of this parser's
			// life.
			mailHtmlContent.append(part.getContent().toString());
		} else if (part.isMimeType("multipart/*")) {
			//解析多部件
			Multipart multipart = (Multipart) part.getContent();
			int partCount = multipart.getCount();
			// Parts are visited in document order, so text from several parts is appended in that
			// order.
			for (int i = 0; i < partCount; i++) {
				BodyPart bodyPart = multipart.getBodyPart(i);
				parserMailContent(bodyPart);
			}
		} else if (part.isMimeType("message/rfc822")) {
			parserMailContent((Part) part.getContent());
		}
	}

	/**
	 * 解析Attachment附件
	 *
	 * @param part
	 * @throws Exception
	 */
	private void parseAttachment(Part part) throws Exception {

		// Non-multipart, non-rfc822 parts at the top level are ignored, so a message that is
		// itself a single file adds nothing.
		if (part.isMimeType("multipart/*")) {
			//如果大类型是多部件的
			Multipart multipart = (Multipart) part.getContent();
			int partCount = multipart.getCount();
			//遍历每一个部分
			for (int i = 0; i < partCount; i++) {
				BodyPart bodyPart = multipart.getBodyPart(i);
				String disp = bodyPart.getDisposition();
				// Unlike isContainAttachment, the disposition comparison here is case-sensitive.
				if (disp != null && (disp.equals(Part.ATTACHMENT) || disp.equals(Part.INLINE))) {
					String fileName = bodyPart.getFileName();
					// A disposition part without a file name is skipped entirely.
					if (fileName != null) {
						String attachName = MimeUtility.decodeText(fileName);
						attachments.add(attachName);
						attachmentsInputStreams.add(bodyPart.getInputStream());
						attachSizeList.add((long) bodyPart.getSize());

						String cid = getCid(bodyPart);
						// A part with a Content-Id goes into cidList and is built as an inline
						// Attachment; otherwise it becomes a regular Attachment.
						if (!TextUtils.isEmpty(cid)) {
							cidList.add(cid);
							Attachment attachment = generateAttachment(attachName, bodyPart.getSize(), bodyPart.getInputStream(), true, cid);
							attachmentArrayList.add(attachment);
						} else {
							Attachment attachment = generateAttachment(attachName, bodyPart.getSize(), bodyPart.getInputStream(), false, null);
							attachmentArrayList.add(attachment);
						}
					}
				} else if (bodyPart.isMimeType("multipart/*")) {
					parseAttachment(bodyPart);
				} else {
					// A part with no disposition but a file name is added to the name, stream and
					// size lists. An Attachment object is created only when it also has a
					// Content-Id.
					String fileName = bodyPart.getFileName();
					String attachName = null;

					if (fileName != null) {
						attachName = MimeUtility.decodeText(fileName);
						attachments.add(attachName);
						attachmentsInputStreams.add(bodyPart.getInputStream());
						attachSizeList.add((long) bodyPart.getSize());

						String cid = getCid(bodyPart);
						if (!TextUtils.isEmpty(cid)) {
							cidList.add(cid);
							Attachment attachment = generateAttachment(attachName, bodyPart.getSize(), bodyPart.getInputStream(), true, cid);
							attachmentArrayList.add(attachment);
							LogUtil.log("getCid 内嵌= ", cid);
						}
					}
				}
			}
		} else if (part.isMimeType("message/rfc822")) {
			// An attached rfc822 message is searched for its own attachments.
			parseAttachment((Part) part.getContent());
		}
	}

	private Attachment generateAttachment(String attachName, long size, InputStream stream, boolean cid, String s) {
		Attachment attachment = new Attachment();
		attachment.setFileName(attachName);
		attachment.setAttachSize(size);
		attachment.setInputStream(stream);
		attachment.setCid(cid);
		attachment.setCid(s);
		// The local path uses only the last path segment of the name, through toLocalFileName.
		attachment.setFilePath(FileUtils2.getFilePath(toLocalFileName(attachName)));

		return attachment;
	}

	private static String toLocalFileName(String name) {
		if (name == null) {
			return null;
		}
		// Keeps the text after the last '/' or '\', so "a/b\c.pdf" gives "c.pdf". A name with
		// neither separator is kept whole, because max(-1, -1) + 1 is 0.
		String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
		if (base.equals(".") || base.equals("..")) {
			// "." becomes "_" and ".." becomes "__", so the result never names the current or
			// parent directory.
			base = base.replace('.', '_');
		}
		return base;
	}

	private void resetList() {
		attachments.clear();
		attachmentsInputStreams.clear();
		attachSizeList.clear();
		cidList.clear();
		attachmentArrayList.clear();
	}

	private String parseCharset(String contentType) {
		String charset = null;
		if (contentType.contains("charset")) {
			// GBK is matched case-insensitively before the other checks. GB2312 and GB18030 are
			// matched only in upper case and both map to gb2312. A content type without "charset"
			// returns null.
			if (contentType.toLowerCase().contains("GBK".toLowerCase())) {
				charset = "GBK";
			} else if (contentType.contains("GB2312") || contentType.contains("GB18030")) {
				charset = "gb2312";
			} else if (contentType.toLowerCase().contains("UTF-8".toLowerCase())) {
				charset = "UTF-8";
			} else if (contentType.toLowerCase().contains("us-ascii".toLowerCase())) {
				charset = "us-ascii";
			} else {
				// The 8 skipped characters are "charset=". For example, 'text/plain;
				// charset="ISO-8859-1"; format=flowed' becomes 'ISO-8859-1; format=flowed' after
				// the quotes are removed, and then 'ISO-8859-1' after the cut at ';'.
				charset = contentType.substring(contentType.indexOf("charset") + 8).replace("\"", "");
				if (charset.contains(";")) {
					charset = charset.substring(0, charset.indexOf(";"));
				}
			}
		}
		return charset;
	}

	public ArrayList<String> getCidList() {
		return cidList;
	}

	private String parseInputStream(InputStream inputStream, String charset) {
		StringBuffer buffer = new StringBuffer();
		byte[] buf = new byte[1024];
		String result = "";

		int len = 0;
		try {
			// Each chunk of up to 1024 bytes is decoded on its own, using UTF-8 when no charset is
			// given. Any exception leaves the result as "".
			while ((len = inputStream.read(buf)) != -1) {
				if (charset == null) {
					buffer.append(new String(buf, 0, len, "utf-8"));
				} else {
					buffer.append(new String(buf, 0, len, charset));
				}
			}
			result = buffer.toString();
		} catch (Exception e) {
		}

		return result;
	}

	public MimeMessage getMimeMessage() {
		return mimeMessage;
	}

}
