/*
 * Records any uncaught exception to a log file and then passes it on to the handler that was
 * installed before. install must run first: it stores the context that uncaughtException later
 * relies on and remembers the previous default handler. uncaughtException builds one report from
 * the app version name, the memory class, the declared fields of Build and the stack trace.
 * saveCrashLog then writes that report to a timestamped file in a crash folder under the app's
 * external files directory.
 */
package com.sylarex.newthinker.start;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	//CrashHandler 实例
	private static CrashHandler instance;

	private Context context;

	private DateFormat dateFormat;

	private Thread.UncaughtExceptionHandler defaultHandler;

	//确保只有一个 CrashHandler 实例
	private CrashHandler(){
	}

	/**
	 * Creates the shared instance lazily on first call. The method is synchronized, so two threads
	 * calling it at the same moment still get one object.
	 */
	public static synchronized CrashHandler getInstance(){
		if(instance != null){
			return instance;
		}else{
			instance = new CrashHandler();
			return instance;
		}
	}

	public void install(Context context){
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Calling install twice would otherwise store this handler as its own predecessor, and
		// uncaughtException would then call itself without end.
		if(current != this){
			defaultHandler = current;
		}
		//设置此 CrashHandler 为程序的默认 CrashHandler
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	//处理该异常
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		String version = getAppVersion();
		String deviceInfo = getDeviceInfo();
		String errors = stackTraceToString(e);
		StringBuilder sb = new StringBuilder();
		sb.append("APP Version:" + version + "\r\n");
		// 分配内存
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// getMemoryClass reports this app's heap limit in megabytes.
		int memory = activityManager.getMemoryClass();
		sb.append("memorySize:" + memory + "\r\n");
		sb.append(deviceInfo + errors);
		// Built lazily here because saveCrashLog needs it for the file name, e.g.
		// "crash-yyyy-MM-dd HH:mm:ss.log", with the space and colons as the pattern gives them.
		if(dateFormat == null){
			dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		}
		// The log is written before the previous handler runs, since the previous handler may end
		// the process.
		saveCrashLog(sb.toString());
		// The handler installed before this one (Android's own ends the process) runs next.
		if(defaultHandler != null){
			defaultHandler.uncaughtException(t, e);
		}
	}

	private String stackTraceToString(Throwable throwable) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		throwable.printStackTrace(pw);
		pw.close();
		return sw.toString();
	}

	/** 
	 * 获取手机的硬件信息 
	 */  
	private String getDeviceInfo() {  
		StringBuffer sb = new StringBuffer();  
		try {  
			// field.get(null) only works for static fields. A non-static field or a null value
			// throws, which stops the loop, and the fields read up to then are still returned.
			Field[] fields = Build.class.getDeclaredFields();  
			for (Field field : fields) {  
				field.setAccessible(true);  
				sb.append(field.getName() + "=" + field.get(null).toString());  
				sb.append("\n");  
			}  
		} catch (Exception e) {  
			e.printStackTrace();  
		}  
		return sb.toString();  
	}  

	private String getAppVersion() {  
		// "None" is kept only if the package lookup throws. A null versionName is printed as
		// "null" in the report.
		String version = "None";  
		try {  
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);  
			version = packageInfo.versionName;  
		} catch (Exception e) {  
			e.printStackTrace();  
		} 
		return version;  
	}  

	private void saveCrashLog(String msg) {  
		String filename = "crash-" + dateFormat.format(new Date()) + ".log";  
		// When external storage is not mounted, nothing is written and the report is lost.
		if (Environment.getExternalStorageState().equals(  
				Environment.MEDIA_MOUNTED)) {  
			String path = context.getExternalFilesDir(null) + "/crash/";  
			File dir = new File(path);  
			if (!dir.exists()) {  
				dir.mkdirs();  
			}  
			FileOutputStream fileOutputStream = null;
			try {  
				fileOutputStream = new FileOutputStream(path  
						+ filename);  
				fileOutputStream.write(msg.getBytes());  
				fileOutputStream.close();  
				Log.e("MyCrashHandler", " save.............................ok");
			} catch (Exception e) {  
				e.printStackTrace();  
			} finally {
				// The stream is closed again here in case write threw. Closing it a second time
				// after a successful close has no effect.
				if (fileOutputStream != null) {
					try {
						fileOutputStream.close();
					} catch (Exception ignored) {
					}
				}
			}
		}  
	}

}
