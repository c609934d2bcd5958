/*
 * Sends each kind of payment protocol request through one shared service object. Each send
 * overload gives the request a message id from a wrapping counter and, in most cases, copies
 * PayActivity.cachedSignData into its tokenId. It then packs the request into RequestParams with a
 * service name (account, charge or passport), a fresh response parser of the type that overload
 * expects, and the caller's listener. Finally it starts a PayRequestTask and gives it this
 * service. Before sending, every overload except the ClientInitRequest one also points tempKeyFile
 * at the temporary key preference store for the caller's context.
 */
package com.selrovan.pay.mobile.appchinasecservice.service;

import android.content.Context;

import com.selrovan.pay.mobile.appchinasecservice.activity.PayActivity;
import com.selrovan.pay.mobile.appchinasecservice.dialog.ResponseListener;
import com.selrovan.pay.mobile.appchinasecservice.utils.PreferenceStore;
import com.selrovan.pay.mobile.protocol.AccountRequest;
import com.selrovan.pay.mobile.protocol.ActivationRequest;
import com.selrovan.pay.mobile.protocol.AuthRequest;
import com.selrovan.pay.mobile.protocol.CardChargeRequest;
import com.selrovan.pay.mobile.protocol.CardPayRequest;
import com.selrovan.pay.mobile.protocol.ChannelRequest;
import com.selrovan.pay.mobile.protocol.ChargeRequest;
import com.selrovan.pay.mobile.protocol.ChargeTransRequest;
import com.selrovan.pay.mobile.protocol.ClientInitRequest;
import com.selrovan.pay.mobile.protocol.ConfigRequest;
import com.selrovan.pay.mobile.protocol.EmptyRequest;
import com.selrovan.pay.mobile.protocol.KeyExchangeRequest;
import com.selrovan.pay.mobile.protocol.OrderRequest;
import com.selrovan.pay.mobile.protocol.PayConfirmRequest;
import com.selrovan.pay.mobile.protocol.PayTransRequest;
import com.selrovan.pay.mobile.protocol.PayResultRequest;
import com.selrovan.pay.mobile.protocol.RecordQueryRequest;
import com.selrovan.pay.mobile.protocol.TransQueryRequest;
import com.selrovan.pay.mobile.protocol.UserTypeRequest;
import com.selrovan.pay.mobile.protocol.WaresOrderRequest;
import com.selrovan.pay.mobile.message.AckResponse;
import com.selrovan.pay.mobile.message.AmountResponse;
import com.selrovan.pay.mobile.message.BalanceResponse;
import com.selrovan.pay.mobile.message.ChargeTransResponse;
import com.selrovan.pay.mobile.message.ConfigParamResponse;
import com.selrovan.pay.mobile.message.LogoutResponse;
import com.selrovan.pay.mobile.message.ParamListResponse;
import com.selrovan.pay.mobile.message.PayHistoryResponse;
import com.selrovan.pay.mobile.message.PayInfoResponse;
import com.selrovan.pay.mobile.message.PayStatusResponse;
import com.selrovan.pay.mobile.message.PayTransResponse;
import com.selrovan.pay.mobile.message.PlainResponse;
import com.selrovan.pay.mobile.message.PublicKeyResponse;
import com.selrovan.pay.mobile.message.ReadyResponse;
import com.selrovan.pay.mobile.message.ResultResponse;
import com.selrovan.pay.mobile.message.ServerConfigResponse;
import com.selrovan.pay.mobile.message.TokenResponse;
import com.selrovan.pay.mobile.message.UserAuthResponse;
import com.selrovan.pay.mobile.message.UserDcResponse;
import com.selrovan.pay.mobile.message.UserInfoResponse;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 
 * *功能描述：支付请求服务类
 */
public final class PayRequestService {

	/**
	 * Message id counter shared by all requests; nextRequestId keeps the ids it hands out within 1
	 * to 10000.
	 */
	private static AtomicInteger sequence = new AtomicInteger(1);

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static PayRequestService instance = new PayRequestService();

	PreferenceStore cachedKeyFile = null;
	/**
	 * Holds the store built by the latest send that sets it, so concurrent sends leave it pointing
	 * at whichever context came last. It is package-visible, so classes in this package, such as
	 * the task given this service, can reach it.
	 */
	PreferenceStore tempKeyFile = null;

	private PayRequestService() {
	}

	/**
	 * 获取PayRequestService类全局唯一实例
	 * 
	 * @return PayRequestService
	 */
	public static synchronized PayRequestService getInstance() {
		return instance;

	}

	/**
	 * Returns ids from 1 to 10000 in turn. After 10000 is handed out the counter stands at 10001,
	 * so the next call resets it to 1 and returns 1. The method lock keeps the check, reset and
	 * increment together among callers.
	 */
	private static synchronized int nextRequestId() {
		if (sequence.get() > 10000 || sequence.get() <= 0) {
			sequence.set(1);
		}
		return sequence.getAndIncrement();
	}

	/**
	 * Account service call whose reply is parsed as an AmountResponse. The overload is chosen by
	 * the request's compile-time type, so each request class reaches exactly one of these methods.
	 */
	public final void sendAccountRequest(Context context,
			ChargeTransRequest request, ResponseListener listener) {
		// A new store is built over the context passed in, replacing the one left by the previous
		// send.
		tempKeyFile = new PreferenceStore(context, "selrovan_pay_tmpkeyfile");
		request.tokenId = PayActivity.cachedSignData;
		request.msgId = nextRequestId();
		RequestParams params = new RequestParams(context, "account", request,
				new AmountResponse(), listener);
		PayRequestTask reqTask = new PayRequestTask(this, params);
		reqTask.execute();

	}

	/**
	 * Same account flow for a CardChargeRequest, expecting only an AckResponse back.
	 */
	public final void sendAccountRequest(Context context,
			CardChargeRequest request, ResponseListener listener) {
		tempKeyFile = new PreferenceStore(context, "selrovan_pay_tmpkeyfile");
		request.tokenId = PayActivity.cachedSignData;
		request.msgId = nextRequestId();
		RequestParams params = new RequestParams(context, "account", request,
				new AckResponse(), listener);
		PayRequestTask reqTask = new PayRequestTask(this, params);
		reqTask.execute();

	}

	/**
	 * Charge service query whose reply is read as a PayHistoryResponse.
	 */
	public final void sendChargeRequest(Context context,
			RecordQueryRequest request, ResponseListener listener) {
		tempKeyFile = new PreferenceStore(context, "selrovan_pay_tmpkeyfile");
		request.tokenId = PayActivity.cachedSignData;
		request.msgId = nextRequestId();

		RequestParams params = new RequestParams(context, "charge", request,
				new PayHistoryResponse(), listener);
		PayRequestTask reqTask = new PayRequestTask(this, params);
		reqTask.execute();

	}

	/**
	 * Passport call for an AuthRequest; the reply parser is a UserInfoResponse.
	 */
	public final void sendPassportRequest(Context context,
			AuthRequest request, ResponseListener listener) {
		tempKeyFile = new PreferenceStore(context, "selrovan_pay_tmpkeyfile");
		request.tokenId = PayActivity.cachedSignData;
		request.msgId = nextRequestId();

		RequestParams params = new RequestParams(context, "passport",
				request, new UserInfoResponse(), listener);
		PayRequestTask reqTask = new PayRequestTask(this, params);
		reqTask.execute();

	}

	/**
	 * Unlike the other token-carrying overloads, this one sends nothing when the token is null or
	 * empty, and the listener is then not called by this method. A message id is still taken from
	 * the counter, because it is assigned before the check.
	 */
	public final void sendPassportRequest(Context context,
			EmptyRequest request, ResponseListener listener) {
		tempKeyFile = new PreferenceStore(context, "selrovan_pay_tmpkeyfile");
		request.msgId = nextRequestId();
		request.tokenId = PayActivity.cachedSignData;
		if (request.tokenId != null && !("".equals(request.tokenId))) {
			RequestParams params = new RequestParams(context, "passport",
					request, new PlainResponse(), listener);
			PayRequestTask reqTask = new PayRequestTask(this, params);
			reqTask.execute();
		}

	}

	/**
	 * OrderRequest goes to the account service and expects a TokenResponse.
	 */
	public final void sendAccountRequest(Context context,
			OrderRequest request, ResponseListener listener) {
		tempKeyFile = new PreferenceStore(context, "selrovan_pay_tmpkeyfile");
		request.tokenId = PayActivity.cachedSignData;
		request.msgId = nextRequestId();
		RequestParams params = new RequestParams(context, "account", request,
				new TokenResponse(), listener);
		PayRequestTask reqTask = new PayRequestTask(this, params);
		reqTask.execute();

	}

	/**
	 * ConfigRequest goes to the passport service, parsed as a ConfigParamResponse.
	 */
	public final void sendPassportRequest(Context context,
			ConfigRequest request, ResponseListener listener) {
		tempKeyFile = new PreferenceStore(context, "selrovan_pay_tmpkeyfile");
		request.tokenId = PayActivity.cachedSignData;
		request.msgId = nextRequestId();
		RequestParams params = new RequestParams(context, "passport",
				request, new ConfigParamResponse(), listener);
		PayRequestTask reqTask = new PayRequestTask(this, params);
		reqTask.execute();

	}

	/**
	 * CardPayRequest goes to the account service, with the reply parsed as a LogoutResponse.
	 */
	public final void sendAccountRequest(Context context,
			CardPayRequest request, ResponseListener listener) {
		tempKeyFile = new PreferenceStore(context, "selrovan_pay_tmpkeyfile");
		request.tokenId = PayActivity.cachedSignData;
		request.msgId = nextRequestId();

		RequestParams params = new RequestParams(context, "account", request,
				new LogoutResponse(), listener);
		PayRequestTask reqTask = new PayRequestTask(this, params);
		reqTask.execute();

	}

	/**
	 * ChargeRequest goes to the account service; the reply is read as a ChargeTransResponse.
	 */
	public final void sendAccountRequest(Context context,
			ChargeRequest request, ResponseListener listener) {
		tempKeyFile = new PreferenceStore(context, "selrovan_pay_tmpkeyfile");
		request.tokenId = PayActivity.cachedSignData;
		request.msgId = nextRequestId();

		RequestParams params = new RequestParams(context, "account", request,
				new ChargeTransResponse(), listener);
		PayRequestTask reqTask = new PayRequestTask(this, params);
		reqTask.execute();

	}

	/**
	 * PayResultRequest goes to the charge service and expects a ReadyResponse.
	 */
	public final void sendChargeRequest(Context context,
			PayResultRequest request, ResponseListener listener) {
		tempKeyFile = new PreferenceStore(context, "selrovan_pay_tmpkeyfile");
		request.tokenId = PayActivity.cachedSignData;
		request.msgId = nextRequestId();

		RequestParams params = new RequestParams(context, "charge", request,
				new ReadyResponse(), listener);
		PayRequestTask reqTask = new PayRequestTask(this, params);
		reqTask.execute();

	}

	/**
	 * ActivationRequest goes to the passport service, parsed as a UserDcResponse.
	 */
	public final void sendPassportRequest(Context context,
			ActivationRequest request, ResponseListener listener) {
		tempKeyFile = new PreferenceStore(context, "selrovan_pay_tmpkeyfile");
		request.tokenId = PayActivity.cachedSignData;
		request.msgId = nextRequestId();
		RequestParams params = new RequestParams(context, "passport",
				request, new UserDcResponse(), listener);
		PayRequestTask reqTask = new PayRequestTask(this, params);
		reqTask.execute();

	}

	/**
	 * ChannelRequest goes to the passport service, parsed as a ParamListResponse.
	 */
	public final void sendPassportRequest(Context context,
			ChannelRequest request, ResponseListener listener) {
		tempKeyFile = new PreferenceStore(context, "selrovan_pay_tmpkeyfile");
		request.tokenId = PayActivity.cachedSignData;
		request.msgId = nextRequestId();
		RequestParams params = new RequestParams(context, "passport",
				request, new ParamListResponse(), listener);
		PayRequestTask reqTask = new PayRequestTask(this, params);
		reqTask.execute();

	}

	/**
	 * AccountRequest goes to the account service and expects a BalanceResponse.
	 */
	public final void sendAccountRequest(Context context,
			AccountRequest request, ResponseListener listener) {
		tempKeyFile = new PreferenceStore(context, "selrovan_pay_tmpkeyfile");
		request.tokenId = PayActivity.cachedSignData;
		request.msgId = nextRequestId();
		RequestParams params = new RequestParams(context, "account", request,
				new BalanceResponse(), listener);
		PayRequestTask reqTask = new PayRequestTask(this, params);
		reqTask.execute();

	}

	/**
	 * WaresOrderRequest goes to the charge service, parsed as a PayInfoResponse.
	 */
	public final void sendChargeRequest(Context context,
			WaresOrderRequest request, ResponseListener listener) {
		tempKeyFile = new PreferenceStore(context, "selrovan_pay_tmpkeyfile");
		request.tokenId = PayActivity.cachedSignData;
		request.msgId = nextRequestId();
		RequestParams params = new RequestParams(context, "charge", request,
				new PayInfoResponse(), listener);
		PayRequestTask reqTask = new PayRequestTask(this, params);
		reqTask.execute();

	}

	/**
	 * UserTypeRequest goes to the passport service, parsed as a UserAuthResponse.
	 */
	public final void sendPassportRequest(Context context,
			UserTypeRequest request, ResponseListener listener) {
		tempKeyFile = new PreferenceStore(context, "selrovan_pay_tmpkeyfile");
		request.tokenId = PayActivity.cachedSignData;
		request.msgId = nextRequestId();
		RequestParams params = new RequestParams(context, "passport",
				request, new UserAuthResponse(), listener);
		PayRequestTask reqTask = new PayRequestTask(this, params);
		reqTask.execute();

	}

	/**
	 * The only overload that sets neither tokenId nor tempKeyFile. It does not depend on
	 * PayActivity.cachedSignData and leaves the previous key store in place.
	 */
	public final void sendPassportRequest(Context context,
			ClientInitRequest request, ResponseListener listener) {
		request.msgId = nextRequestId();
		RequestParams params = new RequestParams(context, "passport",
				request, new ServerConfigResponse(), listener);
		PayRequestTask reqTask = new PayRequestTask(this, params);
		reqTask.execute();

	}

	/**
	 * Replaces tempKeyFile but sends no tokenId; the reply is read as a PublicKeyResponse.
	 */
	public final void sendPassportRequest(Context context,
			KeyExchangeRequest request, ResponseListener listener) {
		tempKeyFile = new PreferenceStore(context, "selrovan_pay_tmpkeyfile");
		request.msgId = nextRequestId();
		RequestParams params = new RequestParams(context, "passport",
				request, new PublicKeyResponse(), listener);
		PayRequestTask reqTask = new PayRequestTask(this, params);
		reqTask.execute();

	}

	/**
	 * PayTransRequest goes to the account service and expects a PayTransResponse.
	 */
	public final void sendAccountRequest(Context context,
			PayTransRequest request, ResponseListener listener) {
		tempKeyFile = new PreferenceStore(context, "selrovan_pay_tmpkeyfile");
		request.tokenId = PayActivity.cachedSignData;
		request.msgId = nextRequestId();

		RequestParams params = new RequestParams(context, "account", request,
				new PayTransResponse(), listener);
		PayRequestTask reqTask = new PayRequestTask(this, params);
		reqTask.execute();

	}

	/**
	 * TransQueryRequest goes to the charge service, parsed as a ResultResponse.
	 */
	public final void sendChargeRequest(Context context,
			TransQueryRequest request, ResponseListener listener) {
		tempKeyFile = new PreferenceStore(context, "selrovan_pay_tmpkeyfile");
		request.tokenId = PayActivity.cachedSignData;
		request.msgId = nextRequestId();

		RequestParams params = new RequestParams(context, "charge", request,
				new ResultResponse(), listener);
		PayRequestTask reqTask = new PayRequestTask(this, params);
		reqTask.execute();

	}

	/**
	 * PayConfirmRequest goes to the account service and expects a PayStatusResponse.
	 */
	public final void sendAccountRequest(Context context,
			PayConfirmRequest request, ResponseListener listener) {
		tempKeyFile = new PreferenceStore(context, "selrovan_pay_tmpkeyfile");
		request.tokenId = PayActivity.cachedSignData;
		request.msgId = nextRequestId();
		// nodeId is overwritten with the fixed value "0" on every confirm, so any value the caller
		// set is lost.
		request.nodeId = "0";

		RequestParams params = new RequestParams(context, "account", request,
				new PayStatusResponse(), listener);
		PayRequestTask reqTask = new PayRequestTask(this, params);
		reqTask.execute();

	}
}
