/*
 * Binder stub that forwards remote calls to an HttpService. getVersion raises the shared request
 * count and starts the server, and both link methods turn local paths into HTTP links served by
 * that server. getState and getPort only post tasks to the service handler: one closes the
 * session, the other drops the count and may stop the server. All four int methods return 0
 * whatever happens.
 */
package com.evlerio.quasanix.http;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.http.binder.HttpServiceStub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpServiceBinder extends HttpServiceStub{
	final HttpService service;
	
	
	public HttpServiceBinder(HttpService mainService) {
		service = mainService;
		
	}

	@Override
	public int getVersion() {
		synchronized (service) {
			// Locked on the service so it pairs safely with the decrement StopServerTask performs
			// under the same lock.
			HttpService.requestCount++;
			service.startServer();
		}
		return 0;
	}

	@Override
	public String handleRequest(String url) {
		String link = service.createLink(url);
		return link;
	}

	@Override
	public List<String> handleRequests(List<String> orgUrls) {
		ArrayList<String> localFileList = new ArrayList<String>();
		for (String url : orgUrls) {
			if(LinkUtils.isLocalFile(url)) {
				localFileList.add(url);
			}
		}
		
		// renamedList is index-aligned with localFileList, so the map below pairs each generated
		// name with its real path for the server.
		ArrayList<String> renamedList = LinkUtils.renameFiles(localFileList);
		Map<String, String> filesMap = new HashMap<String, String>();
		Logger.info("HttpService", "renameedList = "+renamedList);
		for (int i = 0; i < renamedList.size(); i ++) {
			filesMap.put(renamedList.get(i), localFileList.get(i));
		}
		service.server.updateLinks(filesMap);
		
		// Both this list and renamedList keep the order in which local files were collected; the
		// loop below relies on that order.
		ArrayList<String> formatedUrlList = LinkUtils.createLinks(service, renamedList);
		// local files are replaced by their http links, in the original order
		ArrayList<String> resultList = new ArrayList<String>();
		for (String url : orgUrls) {
			if(LinkUtils.isLocalFile(url)) {
				resultList.add(formatedUrlList.remove(0));
			} else {
				resultList.add(url);
			}
		}
		Logger.info("HttpService", "formatedUrlList = "+resultList);
		return resultList;
	}

	@Override
	public int getState() {
		// The task runs later on the handler thread, so the returned 0 says nothing about its
		// outcome.
		CloseSessionTask task = new CloseSessionTask(this);
		service.handler.post(task);		
		return 0;
	}

	@Override
	public int getPort() {
		StopServerTask task = new StopServerTask(this);
		service.handler.post(task);		
		return 0;
	}
	
}
