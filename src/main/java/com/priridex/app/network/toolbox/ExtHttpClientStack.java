/*
 * Runs Volley requests through an Apache HttpClient. performRequest builds an Apache request of
 * the matching method with createHttpRequest, copies the headers onto it, lets a subclass adjust
 * it in onPrepareRequest, sets its timeouts and executes it on the client. The response is then
 * copied field by field into a BasicHttpResponse whose entity wraps the client's content stream.
 * The helpers keep no state of their own; the client is the only field.
 */
package com.priridex.app.network.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.toolbox.HttpStack;

import java.io.IOException;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;
import org.apache.http.protocol.HTTP;

/**
 * Adapts Volley's HttpStack to the Apache HttpClient: builds an Apache request, runs it, then
 * rebuilds the response with org.apache.http types, which is what Volley reads.
 */
public class ExtHttpClientStack implements HttpStack {
	/**
	 * Shared by every call to performRequest; timeouts are not set on the client but on each
	 * request's own params.
	 */
	protected final HttpClient httpClient;

	public ExtHttpClientStack(HttpClient httpClient) {
		this.httpClient = httpClient;
	}

	/**
	 * Returns a new request that carries at most a Content-Type header; all other headers are
	 * added afterwards by performRequest.
	 */
	static HttpUriRequest createHttpRequest(Request<?> request,
			Map<String, String> additionalHeaders) throws AuthFailureError {
		HttpUriRequest httpRequest = null;
		switch (request.getMethod()) {
		// For the legacy method a non-null getPostBody() gives a POST with
		// getPostBodyContentType(); a null one gives a plain GET to the same URL.
		case Method.DEPRECATED_GET_OR_POST:
			byte[] postBody = request.getPostBody();
			if (postBody != null) {
				HttpPost postRequest = new HttpPost(request.getUrl());
				httpRequest = postRequest;
				postRequest.addHeader(HTTP.CONTENT_TYPE,
						request.getPostBodyContentType());
				org.apache.http.HttpEntity entity;
				entity = new ByteArrayEntity(postBody);
				postRequest.setEntity(entity);
			} else {
				httpRequest = new HttpGet(request.getUrl());
			}
			break;
		case Method.GET:
			httpRequest = new HttpGet(request.getUrl());
			break;
		case Method.DELETE:
			httpRequest = new HttpDelete(request.getUrl());
			break;
		case Method.POST: {
			HttpPost postRequest = new HttpPost(request.getUrl());
			httpRequest = postRequest;
			// Added with addHeader before the other headers, so a Content-Type in the request's or
			// the extra headers later replaces it through setHeader in addHeaders.
			postRequest.addHeader(HTTP.CONTENT_TYPE, request.getBodyContentType());
			setRequestBody(postRequest, request);
			break;
		}
		case Method.PUT: {
			HttpPut putRequest = new HttpPut(request.getUrl());
			httpRequest = putRequest;
			putRequest.addHeader(HTTP.CONTENT_TYPE, request.getBodyContentType());
			setRequestBody(putRequest, request);
			break;
		}
		default:
			// Any method code not matched above fails here, before any connection is made.
			throw new IllegalStateException("Unknown request method.");
		}

		return httpRequest;
	}

	private Header convertHeader(org.apache.http.Header ah) {
		return new BasicHeader(ah.getName(), ah.getValue());
	}

	/**
	 * Returns an entity even when eh is null, so the response is never without one. The client's
	 * content stream is passed through unread, and encoding and type are copied only when present.
	 */
	private HttpEntity convertEntity(org.apache.http.HttpEntity eh) throws IOException {
		BasicHttpEntity bhe = new BasicHttpEntity();
		if (null != eh) {
			bhe.setContent(eh.getContent());
			bhe.setContentLength(eh.getContentLength());
			org.apache.http.Header hd = eh.getContentEncoding();
			if (null != hd) {
				bhe.setContentEncoding(convertHeader(hd));
			}
			hd = eh.getContentType();
			if (null != hd) {
				bhe.setContentType(convertHeader(hd));
			}
		}
		return bhe;
	}
	
	/**
	 * Rebuilds the version, status line, entity and every header; headers are added in the order
	 * the client's response returns them.
	 */
	private HttpResponse convertResponse(org.apache.http.HttpResponse hr) throws IOException {
		ProtocolVersion version = new ProtocolVersion(hr.getProtocolVersion().getProtocol(), hr
				.getProtocolVersion().getMajor(), hr.getProtocolVersion().getMinor());
		StatusLine statusLine = new BasicStatusLine(version, hr.getStatusLine()
				.getStatusCode(), hr.getStatusLine().getReasonPhrase());
		HttpResponse response = new BasicHttpResponse(statusLine);
		// The entity is built before the headers are copied, and its Content-Type is kept
		// separately from the header list.
		response.setEntity(convertEntity(hr.getEntity()));
		org.apache.http.Header[] hds = hr.getAllHeaders();
		for (org.apache.http.Header hd : hds) {
			response.addHeader(convertHeader(hd));
		}
		return response;
	}
	
	/**
	 * A null body leaves the entity unset, so the POST or PUT goes out with no body but still with
	 * its Content-Type header.
	 */
	private static void setRequestBody(HttpEntityEnclosingRequestBase httpRequest,
			Request<?> request) throws AuthFailureError {
		byte[] body = request.getBody();
		if (body != null) {
			org.apache.http.HttpEntity entity = new ByteArrayEntity(body);
			httpRequest.setEntity(entity);
		}
	}

	/**
	 * Add headers to an HttpUriRequest.
	 */
	private static void addHeaders(HttpUriRequest httpRequest,
			Map<String, String> headers) {
		// setHeader replaces any header of the same name already on the request, so a later call
		// with the same key wins.
		for (String key : headers.keySet()) {
			httpRequest.setHeader(key, headers.get(key));
		}
	}

	/**
	 * A template method called immediately before a request is sent out.
	 */
	protected void onPrepareRequest(HttpUriRequest request) {
	}

	@Override
	public HttpResponse performRequest(Request<?> request,
			Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
		// Headers go on in a fixed order: extra headers first, then the request's own, so the
		// request's value wins on a shared name; for example an extra "Accept: a" and a request
		// "Accept: b" send "Accept: b".
		HttpUriRequest hur = createHttpRequest(request, additionalHeaders);
		addHeaders(hur, additionalHeaders);
		addHeaders(hur, request.getHeaders());
		// The hook sees the final headers, but runs before the timeouts below are set.
		onPrepareRequest(hur);

		HttpParams httpParams = hur.getParams();
		int timeoutMs = request.getTimeoutMs();
		// The connection timeout is a fixed 5000 ms whatever the request asks; only the socket
		// timeout follows getTimeoutMs. With 2500 ms the client may wait up to 5 s to connect,
		// then 2.5 s on each read.
		HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
		HttpConnectionParams.setSoTimeout(httpParams, timeoutMs);
		// Network failures surface from execute as IOException and go straight to the caller, with
		// nothing converted.
		org.apache.http.HttpResponse httpResponse = httpClient.execute(hur);
		return convertResponse(httpResponse);
	}

}
