/*
 * Fetches one message's details off the UI thread and reports them through a callback. The caller
 * picks a constructor by the form of message number it holds. fetchEmail stores the callback and
 * starts an EmailFetchTask. The task's background step asks MailHelper for a MailParser, saves it
 * through EmailDao and converts it with buildEmail, and its UI-thread step calls onSuccess or
 * onError.
 */
package com.elnoren.email.service;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.elnoren.email.bean.Email;
import com.elnoren.email.dao.EmailDao;
import com.elnoren.email.utils.LogUtil;

public class GetEmailDataService {

	public interface EmailCallback {
		void onSuccess(Email email);

		void onError();
	}

	private static final String TAG = "GetEmailDataService.class";
	public String uid;
	private int messageNum;
	/**
	 * When non-empty, this string takes precedence over messageNum and is parsed as a long in
	 * loadEmail.
	 */
	public String messageNumStr;
	public EmailCallback callback;
	private MailHelper mailStore;
	private EmailDao dataHelper;
	public Email email;
	public Context context;

	/**
	 * 获取邮件详情
	 */
	public GetEmailDataService(Context context, String uid, int messageNum) {
		this.uid = uid;
		this.messageNum = messageNum;
		this.context = context;
		mailStore = MailHelper.getInstance(context);
		dataHelper = new EmailDao(context);
	}

	public GetEmailDataService(Context context, String uid, String messageNum) {
		this.uid = uid;
		this.messageNumStr = messageNum;
		this.context = context;
		mailStore = MailHelper.getInstance(context);
		dataHelper = new EmailDao(context);
	}

	public Email fetchEmail(EmailCallback emailCallback) {
		callback = emailCallback;
		new EmailFetchTask().execute();
		// execute returns at once, so this field is read before the background work has run; the
		// fetched Email reaches the caller only through the callback.
		return email;
	}


	private Email buildEmail(MailParser mailParser) {
		Email msg = null;
		// A null parser yields null, which deliverResult reports as onError.
		if (mailParser == null) {
			msg = null;
		} else {
			try {
				msg = new Email();
				// Every field is read within a single try. If any one throws, null is returned
				// instead of a partly filled Email.
				msg.setMessageNum(mailParser.getMessageNumber());
				msg.setFrom(mailParser.getFrom());
				msg.setTo(mailParser.getMailAddress("to"));
				msg.setCc(mailParser.getMailAddress("cc"));
				msg.setBcc(mailParser.getMailAddress("bcc"));
				msg.setSubject(mailParser.getSubject());
				msg.setSentdate(mailParser.getSentDate());
				msg.setMessageId(mailParser.getMessageID());
				msg.setContent(mailParser.getMailContent());
				msg.setHtml(mailParser.isHtml());
				msg.setCidList(mailParser.getCidList());
				msg.setReplysign(mailParser.getReplySign());
				msg.setAttachments(mailParser.getAttachments());
				msg.setAttachmentsInputStreamsList(mailParser.getAttachmentsInputStreams());
				msg.setAttachmentList(mailParser.getAttachmentArrayList());
			} catch (Exception e) {
				LogUtil.log("GetEmailDataService.class", "GetEmailDataService Mail Parser " + Log.getStackTraceString(e));
				msg = null;
			}
		}

		return msg;
	}


	//loads email in the background
	public class EmailFetchTask extends AsyncTask<String, Void, Email> {

		@Override
		protected Email doInBackground(String... strings) {
			return loadEmail(strings);
		}

		@Override
		protected void onPostExecute(Email data) {
			deliverResult(data);
		}

		protected Email loadEmail(String... strings) {
			Email email = null;
			try {
				MailParser mailParser = null;
				// Long.valueOf throws NumberFormatException for a non-numeric string; the catch
				// below turns that into a null result and so into onError.
				if(!TextUtils.isEmpty(messageNumStr)){
					mailParser = mailStore.fetchMail(uid, Long.valueOf(messageNumStr));
					// The mail is saved before buildEmail runs, so it is stored even when
					// conversion then returns null.
					dataHelper.saveMail(mailParser, uid, Long.valueOf(messageNumStr));
				}else {
					mailParser = mailStore.fetchMail(uid,messageNum);
					dataHelper.saveMail(mailParser,uid, messageNum);
				}

				email = buildEmail(mailParser);

			} catch (Exception e) {
				LogUtil.log("GetEmailDataService.class", Log.getStackTraceString(e));
			}
			return email;
		}

		protected void deliverResult(Email email) {
			super.onPostExecute(email);
			// callback was set in fetchEmail before execute, so it is present here.
			if (email != null) {
				callback.onSuccess(email);
			} else {
				callback.onError();
			}

		}
	}
}
