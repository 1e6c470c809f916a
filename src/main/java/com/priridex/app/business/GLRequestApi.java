/*
 * Each public method picks an endpoint name and hands the caller's params and listeners to post.
 * post resolves the URL through url, copies the params through fields and queues one HttpRequest.
 * The call returns at once, and the outcome reaches only the two listeners. One object is shared
 * through getInstance or instance. fields reads the login user's session_id at the moment of each
 * call, so a request sends whatever session is kept then. Only startCharge and stopCharge pass a
 * caller timeout; the other calls use HttpRequest's default.
 */
package com.priridex.app.business;

import com.android.volley.Request;
import com.android.volley.Response;
import com.priridex.app.R;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.network.HttpRequest;
import com.priridex.app.network.RequestManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The backend's calls: each method posts its params as form fields to the base URL (string
 * resource base_url) followed by the method's name, on the shared request queue.
 */
public class GLRequestApi {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static GLRequestApi instance;
    private String sessionId;

    private GLRequestApi() {
    }

    /**
     * Synchronized on the class, so two threads calling it first still get the same object.
     */
    public static synchronized GLRequestApi getInstance() {
        if (instance == null) {
            instance = new GLRequestApi();
        }
        return instance;
    }

    /**
     * Returns the same shared object as getInstance.
     */
    public static GLRequestApi instance() {
        return getInstance();
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * The method name is appended with no separator, so base_url must already end with whatever
     * the server expects before the endpoint name. The resource is read through BuProcessor's
     * context on every call, so that context must be set before the first request.
     */
    private String url(String method) {
        return BuProcessor.getInstance().getContext().getString(R.string.base_url) + method;
    }

    /** The params, with the kept login's session_id (the session also lasts over a restart). */
    private HashMap<String, String> fields(Map<String, String> params) {
        // Copied so that adding session_id never changes the caller's map.
        HashMap<String, String> fields = new HashMap<>(params);
        String session = BuProcessor.getInstance().getLoginUser().session_id;
        // A non-null login session overwrites any session_id the caller put in params. When the
        // login has none, a session_id given by the caller is sent as it is; without one, the
        // field is left out.
        if (session != null) fields.put("session_id", session);
        return fields;
    }

    private void post(String method, Response.Listener<ResponseData> l, Response.ErrorListener e,
                      Map<String, String> params) {
        // No timeout is given, so HttpRequest uses its own; the listener and error listener are
        // passed on unchanged.
        RequestManager.getRequestQueue().add(new HttpRequest(Request.Method.POST, url(method),
                fields(params), l, e));
    }

    private void post(String method, Response.Listener<ResponseData> l, Response.ErrorListener e,
                      Map<String, String> params, int timeoutSec) {
        // timeoutSec goes unchanged to HttpRequest; this overload differs from the one above only
        // in that argument.
        RequestManager.getRequestQueue().add(new HttpRequest(Request.Method.POST, url(method),
                fields(params), l, e, timeoutSec));
    }

    /**
     * The charging commands are the only endpoints here that let the caller choose the timeout.
     */
    public void startCharge(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params,
                            int timeoutSec) {
        post("startCharge", l, e, params, timeoutSec);
    }

    public void stopCharge(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params,
                           int timeoutSec) {
        // Uses the timeout overload of post, like startCharge.
        post("stopCharge", l, e, params, timeoutSec);
    }

    /**
     * logo is "jpg@" followed by the Base64 text of the JPEG; it goes as the form field logo.
     */
    public void modifyAvatar(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params,
                             String logo) {
        // A copy, so the caller's params never gain a logo. A logo key already in params is
        // replaced by this argument, and fields then copies again and adds session_id.
        HashMap<String, String> fields = new HashMap<>(params);
        fields.put("logo", logo);
        post("modifyAvatar", l, e, fields);
    }

    public void validateRegisterUsername(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("validateRegisterUsername", l, e, params);
    }

    public void validateRegisterMobile(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("validateRegisterMobile", l, e, params);
    }

    public void validateRegister(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("validateRegister", l, e, params);
    }

    public void register(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        // Goes out with session_id too when a login is kept, since fields adds it to every
        // request.
        post("register", l, e, params);
    }

    public void validateLogin(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("validateLogin", l, e, params);
    }

    public void login(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        // Before a login exists the session field is absent unless the caller adds it; the session
        // that comes back is not stored by this class.
        post("login", l, e, params);
    }

    public void usernameLogin(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("usernameLogin", l, e, params);
    }

    public void validateForgetPwd(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("validateForgetPwd", l, e, params);
    }

    public void forgetPassword(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("forgetPassword", l, e, params);
    }

    public void logout(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        // session_id is read when this is called, so calling it before the kept login is cleared
        // sends the current session.
        post("logout", l, e, params);
    }

    public void bindCid(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("bindCid", l, e, params);
    }

    public void getMyAccount(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("getMyAccount", l, e, params);
    }

    public void getRechargeBalance(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("getRechargeBalance", l, e, params);
    }

    public void modifyNickname(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("modifyNickname", l, e, params);
    }

    public void modifyPassword(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("modifyPassword", l, e, params);
    }

    public void validateMobile(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("validateMobile", l, e, params);
    }

    public void checkMobile(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("checkMobile", l, e, params);
    }

    public void modifyMobile(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("modifyMobile", l, e, params);
    }

    public void checkAppUpdate(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("checkAppUpdate", l, e, params);
    }

    public void getCompanyInfo(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("getCompanyInfo", l, e, params);
    }

    public void shareApp(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("shareApp", l, e, params);
    }

    public void listSites(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("listSites", l, e, params);
    }

    /**
     * Nothing here adds a position, so any location fields must come in params from the caller.
     */
    public void listNearbySites(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("listNearbySites", l, e, params);
    }

    public void listNearbyLocations(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("listNearbyLocations", l, e, params);
    }

    public void getSiteDetail(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("getSiteDetail", l, e, params);
    }

    /**
     * On this side it is the same as getSiteDetail: fields adds session_id to both whenever a
     * login has one, and only the endpoint name differs.
     */
    public void getSiteDetailWithSession(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("getSiteDetailWithSession", l, e, params);
    }

    public void saveSiteStore(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("saveSiteStore", l, e, params);
    }

    /**
     * Help2Util calls this with current_page counting from 1 and page_size 10, and treats response
     * codes 20 and 21 as an expired session.
     */
    public void listStoreSites(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("listStoreSites", l, e, params);
    }

    public void shareSite(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("shareSite", l, e, params);
    }

    public void correctSite(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("correctSite", l, e, params);
    }

    public void listInterfaces(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("listInterfaces", l, e, params);
    }

    public void lockPile(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("lockPile", l, e, params);
    }

    public void getChargeDetail(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("getChargeDetail", l, e, params);
    }

    public void getChargeDetailSimple(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("getChargeDetailSimple", l, e, params);
    }

    public void listUnpaidOrders(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("listUnpaidOrders", l, e, params);
    }

    public void getPayInfo(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("getPayInfo", l, e, params);
    }

    public void pay(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("pay", l, e, params);
    }

    public void getPayResult(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("getPayResult", l, e, params);
    }

    public void getOrderDetail(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("getOrderDetail", l, e, params);
    }

    public void listOrders(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("listOrders", l, e, params);
    }

    public void setOrderNoRemind(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("setOrderNoRemind", l, e, params);
    }

    public void subscribePile(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("subscribePile", l, e, params);
    }

    public void remindSite(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("remindSite", l, e, params);
    }

    public void getBookingDetail(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("getBookingDetail", l, e, params);
    }

    public void unsubscribePile(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("unsubscribePile", l, e, params);
    }

    public void payBooking(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("payBooking", l, e, params);
    }

    public void listBookings(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("listBookings", l, e, params);
    }

    public void createRecharge(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("createRecharge", l, e, params);
    }

    public void getRechargePage(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("getRechargePage", l, e, params);
    }

    public void addRechargeMoney(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("addRechargeMoney", l, e, params);
    }

    public void getCharge(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("getCharge", l, e, params);
    }

    public void getRechargeAgreement(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("getRechargeAgreement", l, e, params);
    }

    public void listRecharges(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("listRecharges", l, e, params);
    }

    /**
     * Like each endpoint method here, it returns before the server answers; the result arrives on
     * the Volley listener given for the request.
     */
    public void listCoupons(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
        post("listCoupons", l, e, params);
    }
}
