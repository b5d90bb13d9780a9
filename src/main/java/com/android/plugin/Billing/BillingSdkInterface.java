/*
 * Exposes a static facade that game code calls for billing, statistics, exit dialogs and remote
 * content, mostly by forwarding to FeeModuleInfo, Interface, Statistics and SdkInit. InitSdk or
 * InitSdkPrev must run first, because it stores the context in mcontext, which the handler, prize
 * requests, downloads and ForcedUpdate read later. Remote data flows from SdkDownLoadXml to
 * SdkDownLoad, whose worker thread saves a file named after the URL's type parameter. It then
 * posts that type to the main-thread handler, which picks a parser by type and usually reruns
 * module init and Interface.action. The current cid, checked in isPermission, decides whether both
 * SMS permission flags are cleared.
 */
package com.android.plugin.Billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;

import com.android.plugin.BillBoard.ActivityParser;
import com.android.plugin.ICore;
import com.android.plugin.IMisc;
import com.android.plugin.Interface;
import com.android.plugin.monetization.MonetizationManager;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BillingSdkInterface {

	/**
	 * Operator codes compared with FeeModuleInfo.GetOperatorByIMSI in isChinaMobile, where
	 * INVALID_TYPE is grouped with CHINA_MOBILE.
	 */
	public static final int INVALID_TYPE = -1;
	public static final int CHINA_UNICOM = 0;
	public static final int CHINA_MOBILE = 1;
	public static final int CHINA_TELCOM = 2;

	/**
	 * Mutable channel id statics; the checks in this class (isPermission, SdkReqExit) compare
	 * against FeeModuleInfo's fields of the same names, not these.
	 */
	public static int cm_id = 2105;
	public static int mm_id = 1021;
	public static int mm1_id = 2196;
	public static int ct_id = 2108;
	public static int ty_id = 2142;
	public static int cu_id = 2046;
	public static int kd_id = 2141;
	public static int jf_id = 1004;
	public static int dl_id = 1049;
	public static int tecent_id = 2118;
	public static int wdj_id = 2059;
	public static int xiaomi_id = 2017;
	public static int lenovo_id = 1002;
	public static int qihu_id = 2018;
	
	//获取弹短信权限
	public static boolean isReadSmsPermission = true;
	/**
	 * Both start true and are cleared together, by InitSdkPrev and by the handler, whenever
	 * isPermission holds; nothing here sets them back to true.
	 */
	public static boolean isWriteSmsPermission = true;

	/**
	 * Written only by InitSdkPrev; the handler, SdkPrizeReq, ClickDailyPrize, ForcedUpdate and
	 * SdkDownLoadXml read it, so they see null until InitSdk has run.
	 */
	public static Context mcontext = null;
	/**
	 * Set true after the handler parses a downloaded notice file; never reset in this class.
	 */
	public static boolean FinishNotice = false;
	
	/**
	 * Subfolder of external storage where ForcedUpdate looks for the file named after
	 * Interface.pid with an .apk suffix.
	 */
	public static String FolderName = "football";

	public static int pushIconIndex = 0;

	public static boolean chargeFinish = false;

	/**
	 * DEFAULT ENABLE
	 */
	public static boolean STATICS_SUPPORT = true;
	/**
	 * When true, InitSdk also initialises Statistics with the event key and value, after
	 * InitSdkPrev has set up the fee module.
	 */
	public static boolean STATICS_SUPPORTinit = false;

	public static boolean yehuo_sdk_support = false;

	/**
	 * DEFAULT DISABLE
	 */
	public static boolean cm_mm_switch_support = false;
	/**
	 * Written only through sdk_billing_switch_to_mm.
	 */
	public static boolean cm_mm_switch_to_mm = false;
	
	public static boolean SdkInitiated = false;
	/**
	 * Returned by bIsAlipayInstalled; nothing in this class sets it.
	 */
	public static  boolean AlipayInstalled = false;

	/**
	 * Instance handler bound to the constructing thread's looper; the static methods here post to
	 * the static handler instead.
	 */
	final Handler mHandler = new Handler();

	public static void Action() {

		Interface.action();
	}

	/**
	 * init application
	 */
	public static void ApplicationInit(Context context,
			String UmengAppId, String umengMessageSecret,String MTAAppId) {
		
		SdkInit.ApplicationInit(context, UmengAppId, umengMessageSecret, MTAAppId);
	}

	public static void InitSdk(Context context, String value) {

		InitSdkPrev(context, value);

		if (STATICS_SUPPORTinit) {
			Statistics.Init(context, SdkGetEventKey(context), SdkGetEventValue(context), null, 0, 0);
		}
	}

	/**
	 * Order matters: the context is stored first, then the fee module is initialised so getcid and
	 * getpid are ready for isPermission and Interface.action; the action call is skipped when no
	 * network is available.
	 */
	public static void InitSdkPrev(Context pcontext, String value) {

		mcontext = pcontext;

		FeeModuleInfo.InitSdk(pcontext);
		if (isPermission()) {
			isReadSmsPermission = false;
			isWriteSmsPermission = false;
		}

		if (Interface.isNetworkAvailable(pcontext)) {
			Interface.action(mcontext, FeeModuleInfo.getcid(), FeeModuleInfo.getpid());
		}
	}

	/**
	 * Runs on the main looper and receives the type string SdkDownLoad posts after saving a file
	 * of that name in the files directory. The notice and default types return early. The prize,
	 * life and any other types fall through to re-initialise the fee module, recheck the SMS flags
	 * and call Interface.action. msg.obj must be non-null.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			String Prop = msg.obj.toString();
			if ("notice".equals(Prop)) {

				new ActivityParser().ParserActivity(mcontext, Prop);
				FinishNotice = true;
				return;

			} else if ("prize".equals(Prop)) {

				new ActivityParser().ParserActivity(mcontext, Prop);

				// Signals the handler stored by SdkPrizeReq with an empty message whose what is 0,
				// after the prize file has been parsed.
				CallbackHandler.sendEmptyMessage(0);

			} else if ("life".equals(Prop)) {

				new PayInfoParser().Parser(mcontext, Prop);

			} else if ("default".equals(Prop)) {

				// Starts the pay-info request and passes this same handler, so its results return
				// here; it skips the re-init below.
				SdkPayInfoReq(mcontext, FeeModuleInfo.getpid(), FeeModuleInfo.getcid(), handler);
				return;

			}
					
			FeeModuleInfo.InitSdk(mcontext);
			if(isPermission()){
				isReadSmsPermission = false;
				isWriteSmsPermission = false;
			}
			
			Interface.action(mcontext, FeeModuleInfo.getcid(), FeeModuleInfo.getpid());
			
		}
	};

	public static void SendKsToServer(Context context, String eventId,
			String category, String action) {

		Query.SendEventToiFreeServer(context, eventId, category, action);

	}

	/**
	 * Caller's handler saved by SdkPrizeReq and signalled once the prize file is parsed.
	 */
	private static Handler CallbackHandler;

	/**
	 * The URL's type parameter is prize, so SdkDownLoad saves the reply as a file named prize and
	 * the handler parses it before signalling mhandler. If the uid is null, Java string
	 * concatenation puts the text null into the URL.
	 */
	public static void SdkPrizeReq(Handler mhandler) {

		CallbackHandler = mhandler;

		SdkDownLoadXml(mcontext, "http://stats.example:8081/jh/jungleheatData/data?type=prize&uid=" + SdkGetUid());

	}

	/**
	 * Sends the uid and the clicked index to the server through Query; for example viewindex 3
	 * ends the URL with &index=3.
	 */
	public static void ClickDailyPrize(int viewindex) {

		String uid = SdkGetUid();
		String url = "http://stats.example:8081/jh/jungleheatData/prize?uid=" 
		        + uid + "&index=" + viewindex;

		Query.SendPushToiFreeServer(mcontext, url);
	}


	/**
	 * With no APK file, it asks ICore to check the destination packet and stops. Otherwise the
	 * archive is parsed reflectively, and an unparsable one is deleted. If its versionName equals
	 * the running app's version, the file is deleted. Any other version opens a non-cancelable
	 * dialog whose button launches the installer.
	 */
	public static void ForcedUpdate(final Context context) {

		String sdcardPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
        String filename = sdcardPath + "/" + FolderName +"/" 
					+ Interface.pid + ".apk";
		
		File file = new File(filename);
		if(!file.exists()){
			// Uses the stored mcontext rather than the context argument.
			ICore mICore = ICore.getInstance(mcontext);
			if (mICore != null) {
				mICore.bIsDestinationPacket();
			}
			return;
		}
		
		ApplicationInfo appInfo = null;

		try {
			// Reflection on the hidden PackageParser, using its String constructor and a
			// four-argument parsePackage; any exception is caught and leaves appInfo null, so the
			// file is deleted below.
			Object packageParser = Class.forName("android.content.pm.PackageParser")
					.getConstructor(String.class)
					.newInstance(file.getPath());
			Class[] typeArgs = new Class[4];
			typeArgs[0] = File.class;
			typeArgs[1] = String.class;
			typeArgs[2] = DisplayMetrics.class;
			typeArgs[3] = Integer.TYPE;
			Method method = Class.forName("android.content.pm.PackageParser")
					.getDeclaredMethod("parsePackage", typeArgs);
			Object pkg = method.invoke(packageParser,
					new Object[] { 
						file,
						file.getPath(), 
						new DisplayMetrics(), 
						0 });

			Field field = pkg.getClass().getDeclaredField(
					"applicationInfo");

			if (field == null) {
				file.delete();
				return;
			}

			appInfo = (ApplicationInfo) field.get(pkg);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (appInfo == null) {
			file.delete();
		} else {

			PackageManager pm = context.getPackageManager();
			// The public archive API supplies the versionName; a null result, or no IMisc
			// instance, leaves the file in place and shows nothing.
			PackageInfo packageInfo = pm.getPackageArchiveInfo(
					filename,
					PackageManager.GET_ACTIVITIES);

			IMisc mIMisc = IMisc.getInstance(context);

			if (packageInfo == null) {
				return;
			}
			if (mIMisc == null) {
				return;
			}

			// Only exact string equality counts as up to date, so any different versionName,
			// higher or lower, leads to the prompt.
			if (mIMisc.getApplicationVersionNumber().equals(
					packageInfo.versionName)) {

				if (file.exists()) {
					file.delete();
				}

			} else {	
				
				// The dialog text and title are kept Base64-encoded and decoded with the package's
				// Base64 helper.
				byte[] message = Base64.decode("5oKo55qE54mI5pys5LiN5piv5pyA5paw54mI5pys77yM6K+35pu05paw5pyA5paw54mI5pys77yM5Y+v5Lul6I635Y+W5pu05Yqg55qE5ri45oiP5o+Q5L2T6aqMIQ==");

				AlertDialog.Builder mAlert = new AlertDialog.Builder(
						context);
				mAlert.setTitle(
						new String(Base64.decode("5pu05paw5o+Q56S6")))
						.setCancelable(false)
						.setMessage(new String(message))
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();

										Intent intent = new Intent(
												Intent.ACTION_VIEW);
										intent.setDataAndType(
												Uri.fromFile(new File(
														filename)),
												"application/vnd.android.package-archive");

										// Launches the install view through Interface.mcontext,
										// not the context passed to ForcedUpdate.
										Interface.mcontext.startActivity(intent); 

									}

								}).show();

			}

		}

	}

	/**
	 * Middle segment of the pay-info URL, kept Base64-encoded and decoded once when the class
	 * loads.
	 */
	private static String domain = new String(Base64.decode("bGlmZWNoYW5jZQ=="));

	/**
	 * Builds the URL on a background thread from two decoded parts around domain, then pid and
	 * cid, and hands it to MonetizationManager with the given handler.
	 */
	private static void SdkPayInfoReq(final Context context,
			final int pid, final int cid, final Handler mHandler) {

		new Thread(new Runnable() {

			public void run() {

				String myspace = new String(Base64.decode("aHR0cDovL3d3dy4="));
				String homepage = new String(Base64.decode("LmNuL29ubGluZS9hcC5hc3B4P3BpZD0="));
				String url = myspace + domain + homepage + pid + "&cid=" + cid;
				
				new MonetizationManager(context, mHandler, url);

			}

		}).start();
	}

	public static void SdkReqMoreGame(Context context) {

		// The context must be an Activity, or the cast throws ClassCastException.
		EgamePay.moreGame((Activity) context);

	}

	/**
	 * After delegating, it calls back.queryServer(0) at once on the calling thread, whatever the
	 * fee module did; a null callback is skipped.
	 */
	public static void SdkReq(final Context context, final int id,
			final ReqCallBack back) {

		FeeModuleInfo.SdkReq(context, id, back);

		if (back != null)
			back.queryServer(0);
	}

	public static void SdkReqUi(Context context, int id, boolean value,
			ReqCallBack back) {
		FeeModuleInfo.SdkReqUi(context, id, value, back);
	}

	public static void SdkReqdsf(final Context context, final int id,
			ReqCallBack back) {
		FeeModuleInfo.SdkReqdsf(context, id, back);
	}


	/**
	 * Delegates to SdkRemoveFloatWindow, whose body is empty here.
	 */
	public static void SdkDestroyFloatWindow(final Context context) {
		SdkRemoveFloatWindow(context);
	}

	public static void SdkRemoveFloatWindow(final Context context) {
	}

	public static void SdkShowFloatWindow(final Context context) {
	}

	public static boolean isNetworkAvailable(Context pcontext) {
		return Interface.isNetworkAvailable(pcontext);
	}

	public static boolean isNetworkAvailable() {
		return Interface.isNetworkAvailable(mcontext);
	}

	/**
	 * A null URL returns false. With no network, it returns true without doing anything. An empty
	 * URL returns false but still calls Interface.action. Any other URL starts an asynchronous
	 * download and returns true before the download finishes.
	 */
	static boolean SdkDownLoadXml(Context pcontext, String ifree_url) {

		boolean ret = true;

		if (ifree_url == null) {
			return false;
		}

		if (isNetworkAvailable(pcontext) == false) {
			return ret;
		}

		if ("".equals(ifree_url)) {

			ret = false;

			Interface.action(mcontext, FeeModuleInfo.getcid(),FeeModuleInfo.getpid());

		} else {

			SdkDownLoad(pcontext, ifree_url, handler);

		}
		return ret;
	}

	/**
	 * The URL's type parameter names both the saved file in getFilesDir and the message object;
	 * for example a URL with type=prize saves files/prize and posts prize. The URL must therefore
	 * carry a type parameter.
	 */
	public static void SdkDownLoad(final Context pcontext, final String purl,final Handler pHandler) {

		new Thread(new Runnable() {

			public void run() {

				String type = Uri.parse(purl).getQueryParameter("type");

				if (Query.DownLoad(purl, new File(pcontext.getFilesDir(), type))) {
					// A message is posted only when Query.DownLoad reports success, so the handler
					// never sees a failed download.
					pHandler.sendMessage(pHandler.obtainMessage(0, type));
				}
			}

		}).start();
	}

	public static void setChargeValue(boolean chargeResult) {

		chargeFinish = chargeResult;

	}

	/**
	 * set sdk show pushIcon
	 * 
	 * @param value
	 */
	public static void SetPushIconIndex(int value) {

		pushIconIndex = value;

	}

	public static void SdkSetUid(String value) {

		FeeModuleInfo.setsdkUid(value);
	}

	public static String SdkGetUid() {
		return FeeModuleInfo.getsdkUid();
	}

	public static void SdkSetNickName(String value) {

		FeeModuleInfo.setsdkNickName(value);
	}

	public static String SdkGetNickName() {

		return FeeModuleInfo.getsdkNickName();
	}

	public static int SdkGetPayWallLevel() {
		return FeeModuleInfo.getsdkPayWallLevel();
	}

	public static int SdkGetPayWallPack() {
		return FeeModuleInfo.getsdkPayWallPack();
	}

	public static void SdkSetOrderId(String orderId) {

		FeeModuleInfo.setsdkOrderId(orderId);
	}

	public static String SdkGetOrderId() {

		return FeeModuleInfo.getsdkOrderId();
	}

	public static void SdkSetCUChannel(String value) {

		FeeModuleInfo.setsdkCuChannel(value);
	}

	public static String SdkGetCUChannel() {

		return FeeModuleInfo.getsdkCuChannel();
	}

	/**
	 * Picks the exit dialog by channel. A cid equal to FeeModuleInfo.ct_id uses EgamePay, which
	 * needs an Activity; every other cid uses GameInterface. In both, confirming calls
	 * paySuccess(0) and cancelling calls payCancel, so mrcb must be non-null.
	 */
	public static void SdkReqExit(final Context context,
			final ReqCallBack mrcb) {

		if (FeeModuleInfo.getcid() == FeeModuleInfo.ct_id) {

			EgamePay.exit((Activity) context, new EgameExitListener() {
				public void exit() {
					mrcb.paySuccess(0);
				}

				public void cancel() {

					mrcb.payCancel();
				}
			});

		} else {

			GameInterface.exit(context,
					new GameInterface.GameExitCallback() {
						public void onConfirmExit() {
							mrcb.paySuccess(0);
						}

						public void onCancelExit() {

							mrcb.payCancel();
						}
					});

		}

	}

	public static void SdkExitApp(final Context context) {
	}

	public static void installer(Context context) {
	}

	/**
	 * Event key and value come from FeeModuleInfo for this context, while the id, pid and cid are
	 * passed through unchanged.
	 */
	public static void StatisticsInit(Context context, String ifree_id, int pid, int cid) {

		Statistics.Init(
				context, 
				FeeModuleInfo.GetEventKey(context),
				FeeModuleInfo.GetEventValue(context), 
				ifree_id, 
				pid, 
				cid);
	}

	public static void StatisticsSendEvent(String event) {

		Statistics.SendTalkingEvent(event);
	}

	public static void StatisticsonEvent(String orderid, String ifree_id,
			String eventId) {

		Statistics.onEvent(orderid, ifree_id, eventId);
	}

	/**
	 * Level numbers become event names in one format, for example level 5 gives LID PvE 5;
	 * onCompleted and onFailed build the same name.
	 */
	public static void StatisticsonBegin(int level) {

		Statistics.onBegin("LID PvE " + level);
	}

	public static void StatisticsonCompleted(int level) {

		Statistics.onCompleted("LID PvE " + level);
	}

	public static void StatisticsonFailed(int level) {

		Statistics.onFailed("LID PvE " + level);
	}

	public static void StatisticsSendEvent(Context context, String orderid,
			String imsi, int status, String billingId, String otherMeta) {

		Statistics.TalkingPaysuccess(context, orderid, imsi, status, billingId,
				otherMeta);
	}

	public static int getcid() {

		return FeeModuleInfo.getcid();
	}

	public static int getpid() {

		return FeeModuleInfo.getpid();
	}

	public static int getMode() {

		return Interface.mode;
	}

	public static void setSubMode(int value) {

		Interface.submode = value;
	}

	public static int getSubMode() {

		return Interface.submode;
	}

	public static int getUserid() {

		return Interface.userid;
	}

	public static int getShared() {

		return Interface.shared;
	}

	public static int getOperator(Context context) {
		return FeeModuleInfo.getOperator(context);
	}
	
	public static String getclass() {
		return FeeModuleInfo.getclass();
	}

	public static boolean isMoreSelect() {

		return Interface.submode == 102;
	}

	public static boolean isException() {

		return Interface.mode == 99 
				|| Interface.submode == 99;
	}

	public static String SdkCUcpId(Context context) {
		return FeeModuleInfo.GetCUcpId(context);
	}

	public static String SdkCUappid(Context context) {
		return FeeModuleInfo.GetCUappid(context);
	}

	public static String SdkCUcpCode(Context context) {
		return FeeModuleInfo.GetCUcpCode(context);
	}

	/**
	 * An IMSI that yields INVALID_TYPE also returns true, so an unknown operator takes the mobile
	 * path.
	 */
	public static boolean isChinaMobile(Context context) {

		int operator = FeeModuleInfo.GetOperatorByIMSI(context);
		
		return operator == INVALID_TYPE 
				|| operator == CHINA_MOBILE;
	}

	/**
	 * The context is ignored; this returns the same value as getcid.
	 */
	public static int SdkGetCid(Context context) {
		return FeeModuleInfo.getcid();
	}

	public static int SdkGetPid(Context context) {
		return FeeModuleInfo.getpid();
	}

	public static int SdkGetGoods(Context context, int GoodsId) {

		return FeeModuleInfo.GetGoods(context, GoodsId);
	}

	public static String SdkGetGoodsName(Context context, int GoodsId) {
		return FeeModuleInfo.GetGoodsName(context, GoodsId);
	}

	public static String SdkGetPrice(Context context, int GoodsId) {
		return FeeModuleInfo.GetPrice(context, GoodsId);
	}

	public static String SdkGetBillingPoint(Context context, int GoodsId) {
		return FeeModuleInfo.GetBillingPoint(context, GoodsId);
	}

	public static String SdkGetBillingPoint1(Context context, int GoodsId) {
		return FeeModuleInfo.GetBillingPoint1(context, GoodsId);
	}

	public static String SdkGetDesc(Context context, int GoodsId) {

		return FeeModuleInfo.GetDesc(context, GoodsId);
	}

	public static String SdkGetEvent(Context context, int PointId) {
		return FeeModuleInfo.GetStatisticsEvent(context, PointId);
	}

	public static String SdkGetMMAppid(Context context) {
		return FeeModuleInfo.GetMMAppId(context);
	}

	public static String SdkGetMMAppKey(Context context) {
		return FeeModuleInfo.GetMMAppKey(context);
	}

	public static String SdkGetEventKey(Context context) {
		return FeeModuleInfo.GetEventKey(context);
	}

	public static String SdkGetEventValue(Context context) {
		return FeeModuleInfo.GetEventValue(context);
	}

	public static String SdkGetServerUrl() {
		return FeeModuleInfo.getsdkServer();
	}

	public static void sdk_init_channel(Context context, String mUmengAppId, String mTalkingAppId, String mMTaAppIID,SdkInitCallBack callback) {
		
	    SdkInit.sdkInitChannel(context, mUmengAppId, mTalkingAppId, mMTaAppIID, callback);
		
	}

	public static void sdk_billing_switch_to_mm(boolean value) {

		cm_mm_switch_to_mm = value;

	}

	public static boolean bIsAlipayInstalled() {
		
		
		return AlipayInstalled;	
	    
	}
	
	/**
	 * True when the current cid equals any of six FeeModuleInfo channel ids; it reads getcid, so
	 * FeeModuleInfo.InitSdk must have run first.
	 */
	private static boolean isPermission(){
        
        return 	 (FeeModuleInfo.getcid() == FeeModuleInfo.cu_id 
                   || FeeModuleInfo.getcid() == FeeModuleInfo.kd_id
                   || FeeModuleInfo.getcid() == FeeModuleInfo.ct_id
                   || FeeModuleInfo.getcid() == FeeModuleInfo.ty_id
                   || FeeModuleInfo.getcid() == FeeModuleInfo.cm_id
                   || FeeModuleInfo.getcid() == FeeModuleInfo.mm_id);
  
    }
}
