/*
 * Background job that adds a batch of resources to the user's subscriptions in one multipart POST
 * and mirrors the result into the local ResourceDao cache. It drops entries with cataid 100000017
 * and entries already cached for the user, then serializes the rest as JSON and posts them with
 * the target folder id. Mode 1 expects the server to return a Resource, which is cached and used
 * as the folder for the batch; other modes only read a status and file the batch under folderId.
 * SaveSuccessRunnable is posted on status 1, and SaveResultRunnable follows in every case that
 * reaches the end.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.resource.cache.ResourceDao;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

class ResourceSaveTask implements Runnable {
	final ResourceApi owner;
	/**
	 * Untyped list; each element is cast to Resource in run().
	 */
	final List resources;
	final Context context;
	final UserInfo userInfo;
	/**
	 * 1 selects the flow where the server's returned Resource becomes the target folder; any other
	 * value saves into folderId.
	 */
	final int mode;
	/**
	 * Sent as cfid. Outside mode 1 it is also the cfid written to the cached entries.
	 */
	final long folderId;
	final Result result;
	final Context uiContext;
	final ResourceApi.ApiCallback callback;
	final String successMessage;
	final String failMessage;

	ResourceSaveTask(ResourceApi resourceApi, List list, Context context,
			UserInfo info, int mode, long folderId, Result result, Context uiContext,
			ResourceApi.ApiCallback callback, String successMessage, String failMessage) {
		owner = resourceApi;
		resources = list;
		this.context = context;
		userInfo = info;
		this.mode = mode;
		this.folderId = folderId;
		this.result = result;
		this.uiContext = uiContext;
		this.callback = callback;
		this.successMessage = successMessage;
		this.failMessage = failMessage;
	}

	@Override
	public void run() {
		// Entries with cataid 100000017, or already cached for this user, cataid and key, are left
		// out of the request.
		List pendingResources = new ArrayList();
		Resource resource;
		for (Iterator iterator = resources.iterator(); iterator.hasNext(); ) {
			 resource = (Resource) iterator.next();
			 if(!StringUtils3.isEqual(resource.getCataid(), "100000017")
					 && !ResourceDao.getInstance(context).existsResource(
							userInfo.getId(), resource.getCataid(),
							resource.getKey()))
				pendingResources.add(resource);
		}

		// With nothing pending, no request is made and Result keeps its prior status, which
		// SaveResultRunnable then reports.
		if (!pendingResources.isEmpty()) {
			JSONArray dataArray = new JSONArray();
			Iterator<Resource> iterator = pendingResources.iterator();
			// An entry whose JSON fails to build is skipped, and the rest are still sent.
			do {
				if (!iterator.hasNext())
					break;
				 resource = iterator.next();
				try {
					JSONObject item = new JSONObject();
					item.put("key", resource.getKey());
					item.put("cataid", resource.getCataid());
					item.put("content", resource.getContent());
					// source comes from the _source_ field of the content JSON. Content that
					// cannot be parsed as a JSON object, or lacks the field, leaves it 0.
					int k= 0;
				    try {
				    	JSONObject jsonObject=new JSONObject(resource.getContent());
				      k= jsonObject.optInt("_source_");
				    } catch (Exception e) {
				      e.printStackTrace();
				    }
					item.put("source", k);
					dataArray.put(item);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} while (true);
			try {
				String url = ApiUrls.addSubscribeBatchUrl();
				MultipartEntity entity = new MultipartEntity();
				entity.addPart(
						"puid",
						new StringBody(userInfo.getPuid(), Charset
								.forName("UTF-8")));
				if (mode == 1) {
					// Only the first pending entry's cfid is sent as srcFolderId for the whole
					// batch.
					entity.addPart("srcFolderId", new StringBody("" + ((Resource) pendingResources.get(0)).getCfid(), Charset.forName("UTF-8")));
				}
				entity.addPart("cfid", new StringBody("" + folderId,
						Charset.forName("UTF-8")));
				entity.addPart("data", new StringBody(dataArray.toString(),
						Charset.forName("UTF-8")));

				// A failure while posting or parsing is handed to DataParser.processError with
				// result, and the status check below still runs.
				try {
					String response = HttpUtils2.postMultipart(url, entity);
					result.setRawData(response);
					if (mode == 1) {
						// Mode 1 parses the body into a Resource held as result data; other modes
						// parse only the status.
						DataParser.parseObject(context, result, Resource.class);
						
					} else {
						DataParser.parseResultStatus(context, result);
					}
					
				} catch (Exception e) {
					DataParser.processError(context, result, e, null);
				}
				
				if (result.getStatus() == 1) {
					if (mode == 1) {
						// The returned Resource is stamped with the user's id, unit and the DAO's
						// next order, then cached before being turned into a FolderInfo.
						Resource data = (Resource) result.getData();
						data.setOwner(userInfo.getId());
						data.setUnitId(userInfo.getUnitId());
						int order = ResourceDao.getInstance(context).getNextOrder();
						data.setOrder(order);
						ResourceDao.getInstance(context).saveResource(data);
						
						FolderInfo folder = ResourceConverter.toCustomFolder(data);
						
						// The batch is numbered just below the new entry. With order 10 and 3
						// pending, orderIndex starts at 6, and the entries get 7, 8 and 9.
						int orderIndex = order - (pendingResources.size() + 1);
						for (Resource resource1 : (List<Resource>) pendingResources) {
							//记录原文件夹信息
							long cfid = resource1.getCfid();
							String owner = resource1.getOwner();
							String unitId = resource1.getUnitId();
							int orderValue = resource1.getOrder();
							
							// Fields are overwritten only so the cached copy lands under the new
							// folder, owner and order. They are put back afterwards, so the
							// objects in the caller's list keep their values.
							resource1.setCfid(folder.getCfid());
							resource1.setOwner(userInfo.getId());
							resource1.setUnitId(userInfo.getUnitId());
							orderIndex++;
							resource1.setOrder(orderIndex);
							
							// Checked again with the current user as owner, so an entry already
							// cached for that user is not saved twice.
							if (!ResourceDao.getInstance(context).existsResource(resource1.getOwner(), resource1.getCataid(), resource1.getKey())) {
								ResourceDao.getInstance(context).saveResource(resource1);
							}
							
							//恢复原文件夹信息
							resource1.setCfid(cfid);
							resource1.setOwner(owner);
							resource1.setUnitId(unitId);
							resource1.setOrder(orderValue);
						}
						
					} else {
						// This branch saves every pending resource into folderId.
						for (Resource resource2 : (List<Resource>) pendingResources) {
							// getNextOrder is called once per entry, before that entry is saved.
							int order = ResourceDao.getInstance(context).getNextOrder();
							
							//记录原始信息
							long cfid = resource2.getCfid();
							String owner = resource2.getOwner();
							String unitId = resource2.getUnitId();
							int orderValue = resource2.getOrder();
							
							resource2.setCfid(folderId);
							resource2.setOwner(userInfo.getId());
							resource2.setUnitId(userInfo.getUnitId());
							resource2.setOrder(order);
							
							if (!ResourceDao.getInstance(context).existsResource(resource2.getOwner(), resource2.getCataid(), resource2.getKey())) {
								ResourceDao.getInstance(context).saveResource(resource2);
							}
							
							//恢复原始信息
							resource2.setCfid(cfid);
							resource2.setOwner(owner);
							resource2.setUnitId(unitId);
							resource2.setOrder(orderValue);
						}
					}

					// Posted on the same handler ahead of SaveResultRunnable, so the refresh calls
					// run before the callback.
					owner.handler.post(new SaveSuccessRunnable(this));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Also posted when nothing was pending or an exception was caught above.
		owner.handler.post(new SaveResultRunnable(this));
	}
}
