/*
 * Installs itself as the process-wide handler for uncaught exceptions, keeping the handler that
 * was there before. On a crash it builds a text report from the date, the app and device fields
 * captured in the constructor, the thread name, the stack traces and the in-memory logs, writes it
 * as stack-<millis>.stacktrace into the private "crashes" dir, and then passes the exception on to
 * the previous handler. Static helpers list, read and delete those files, queue report sending on
 * the IO task queue and show a dialog offering a restart.
 */
package com.callenor.sos.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.FragmentActivity;

import com.callenor.sos.R;
import com.callenor.sos.log.LogLevel;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.IOTaskQueue;
import com.callenor.sos.util.ByteDumper;
import com.callenor.sos.util.MyAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;

import unnamed.CrashHandlingRunnable;
import unnamed.CrashReportRunnable;
import unnamed.DeleteConfirmListener;
import unnamed.RunnableDialogListener;
import unnamed.StacktraceFilenameFilter;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    
	/**
	 * Starts empty; setIgnoreList replaces it wholesale and getIgnoreList returns the same list
	 * object, so changes made by callers are shared.
	 */
	private static List<String> ignoreList = new ArrayList<String>(0);
	
	String versionName;
    String packageName;
    String phoneModel;
    String androidVersion;
    
	/**
	 * Absolute path of the private crashes dir, fixed in the constructor and used by
	 * uncaughtException for the report file.
	 */
	String crashDir;
	int versionCode;
	private Context context;
        
	String board;
	String brand;
	String device;
	String buildDisplay;
	String fingerPrint;
	String host;
	String buildId;
	String model;
	String product;
	String tags;
	long buildTime;
	String buildType;
	String buildUser;
	private Thread.UncaughtExceptionHandler defaultHandler;
	
	public CrashHandler(Context context ){
        this.context = context;
        // The previous handler must be read before this object replaces it, or the chain would
        // point back at this handler.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        // Set before the package lookup, so it is filled even when the lookup throws.
        this.crashDir = getCrashDirPath(this.context);

        PackageManager pm = this.context.getPackageManager();
        PackageInfo pi;
        try {
        	// Every field below is assigned inside this try, so a NameNotFoundException leaves the
        	// Build fields null or zero as well, and buildDeviceInfo then prints "null" for them.
        	pi = pm.getPackageInfo(this.context.getPackageName(), 0);
        	versionName = pi.versionName;
        	versionCode = pi.versionCode;
        	packageName = pi.packageName;        	
        	phoneModel = android.os.Build.MODEL;
        	androidVersion = android.os.Build.VERSION.RELEASE;
        	
        	// device property
        	board = android.os.Build.BOARD;
        	brand = android.os.Build.BRAND;
        	device = android.os.Build.DEVICE;
        	buildDisplay = android.os.Build.DISPLAY;
        	fingerPrint = android.os.Build.FINGERPRINT;
        	host = android.os.Build.HOST;
        	buildId = android.os.Build.ID;
        	model = android.os.Build.MODEL;
        	product = android.os.Build.PRODUCT;
        	tags = android.os.Build.TAGS;
        	buildTime = android.os.Build.TIME;
        	buildType = android.os.Build.TYPE;
        	buildUser = android.os.Build.USER;
        	
        	
        	
        } catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        
        
    }
	
	
	public static List<String> getIgnoreList() {
		return ignoreList;
	}
	
	
	public static void showCrashDialog(final FragmentActivity activity, final List<String> targets, Runnable runnable) {
        MyAlertDialog dlg = new MyAlertDialog(activity);
        dlg.setMessage(String.format("%s\n%s",activity.getString(R.string.crash_unexpected_error),activity.getString(R.string.crash_restart_app)));
        dlg.setCancelable(true);
        // OK hands the targets and the runnable to DeleteConfirmListener; Cancel hands only the
        // runnable to RunnableDialogListener.
        dlg.setPositiveButton(R.string.ok, new DeleteConfirmListener(targets, runnable));
        dlg.setNegativeButton(R.string.cancel, new RunnableDialogListener(runnable));
        dlg.show();
	}
	
	public static void setIgnoreList(List<String> ignoreList) {
		CrashHandler.ignoreList = ignoreList;
	}

	private static File[] getCrashFiles(Context context) {
	    File crashFilePath = new File(getCrashDirPath(context));
	    if (!crashFilePath.exists()) {
	    	crashFilePath.mkdirs();
	    }
	    
		// Only files accepted by StacktraceFilenameFilter are returned; listFiles returns null
		// when the path is not a readable directory, which both callers check for.
		return crashFilePath.listFiles(new StacktraceFilenameFilter());
	}

	private static String getCrashDirPath(Context context) {
		// getDir creates the private "crashes" directory when it does not exist.
		return context.getDir("crashes", Context.MODE_PRIVATE).getAbsolutePath();
	}

	public static void deleteCrashFiles(Context context) {
		try {
			File[] files = getCrashFiles(context);
			// Delete failures are ignored, and any exception is only printed, so this never
			// throws.
			if (files!=null) {
				for (int i = 0 ;i<files.length;i++) {
					files[i].delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void sendReports(FragmentActivity activity, Runnable runnable) {
		IOTaskQueue.getInstance().addTaskForResult(new CrashReportRunnable(activity),new CrashHandlingRunnable(runnable,activity));
	}
	
	public static List<LogLevel> getMemoryLogs() {
		// Copies the logger's list into a new ArrayList, so the report iterates a snapshot instead
		// of the live list.
		return new ArrayList<LogLevel>(Logger.getLogList());
	}


	public static List<String> readCrashReports(Context context) {
		File crashFiles[] = getCrashFiles(context);
		List<String> crashReports = null;
		if (crashFiles!=null) {
			// Each file is read whole and deleted right after, so a report is returned only once;
			// a file that fails to read is kept and skipped. The result is never null.
			crashReports = new ArrayList<String>(crashFiles.length);
			for (int i=0;i<crashFiles.length;i++) {
				try {
					crashReports.add(FileUtils.readFileToString(crashFiles[i]));
					crashFiles[i].delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			crashReports = new ArrayList<String>(0);
		}
		return crashReports;
	}

	public final String buildDeviceInfo() {
		StringBuilder sb = new StringBuilder();
		sb.append("Version : ").append(versionName).append("\n");
		sb.append("Version Code : ").append(versionCode).append("\n");
		sb.append("Package : ").append(packageName).append("\n");
		sb.append("FilePath : ").append(crashDir).append("\n");
		sb.append("Phone Model : ").append(phoneModel).append("\n");
		sb.append("Android Version : ").append(androidVersion).append("\n");
		sb.append("Board : ").append(board).append("\n");
		sb.append("Brand : ").append(brand).append("\n");
		sb.append("Device : ").append(device).append("\n");
		sb.append("Build : ").append(buildDisplay).append("\n");
		sb.append("Finger Print : ").append(fingerPrint).append("\n");
		sb.append("Host : ").append(host).append("\n");
		sb.append("ID : ").append(buildId).append("\n");
		sb.append("Model : ").append(model).append("\n");
		sb.append("Product : ").append(product).append("\n");
		sb.append("Tags : ").append(tags).append("\n");
		sb.append("Time : ").append(buildTime).append("\n");
		sb.append("Type : ").append(buildType).append("\n");
		sb.append("User : ").append(buildUser).append("\n");
		// Total size is block size times block count, with the count cast to long so the product
		// is a long: 4096-byte blocks times 3,000,000 blocks gives 12,288,000,000 bytes, beyond
		// the int range.
		sb.append("Total Internal memory : ")
			.append(ByteDumper.formatSize(new StatFs(Environment.getDataDirectory().getPath()).getBlockSize() * 
					(long) new StatFs(Environment.getDataDirectory().getPath()).getBlockCount())).append("\n");
		// Uses getAvailableBlocks, the blocks available to the app, with the same long
		// multiplication.
		sb.append("Available Internal memory : ")
			.append(ByteDumper.formatSize(new StatFs(Environment.getDataDirectory().getPath()).getBlockSize() * 
					(long) new StatFs(Environment.getDataDirectory().getPath()).getAvailableBlocks())).append("\n");
		// freeMemory reports only the free space inside the current Java heap, not device memory.
		sb.append("Runtime Free memory : ")
			.append(ByteDumper.formatSize(Runtime.getRuntime().freeMemory()))
			.append("\n");
		return sb.toString();
	}

	@Override
	public final void uncaughtException(Thread t, Throwable e) {
		try {
	        Date date = new Date();
	        	        				
			StringBuilder crashReport = new StringBuilder();
			crashReport.append("Error Report collected on : ")
						.append(date.toString())
						.append("\n");
			
			crashReport.append("Informations :\n");
			crashReport.append(this.buildDeviceInfo()).append("\n");
						
			crashReport.append("\n").append("Thread: ").append(t.getName()).append("\n");
			
			// Get the Stack trace
			crashReport.append("\nStack : \n");
			StringWriter result = new StringWriter();
			PrintWriter printWriter = new PrintWriter(result);
			// printStackTrace writes the throwable with its frames into the StringWriter, whose
			// text is then appended to the report.
			e.printStackTrace(printWriter);
			crashReport.append(result.toString()).append("\n");
			
			
			// getting the Cause Trace
			crashReport.append("Cause : \n");
			Throwable cause = e.getCause();
			while(cause != null) {
				cause.printStackTrace(printWriter);
				crashReport.append(result.toString()).append("\n");
			   cause = cause.getCause();
			}
			printWriter.close();
			// A failure while copying or formatting the memory logs is swallowed so the report
			// file is still written.
			try{
				crashReport.append("\nMemoryLogs : \n");
				
	    		List<LogLevel> logs = CrashHandler.getMemoryLogs();
				
				for (LogLevel ll : logs) {
					crashReport.append(ll.toString()).append("\n");
				}
				
			}catch(Exception exx) {
			}
			
			crashReport.append("\n").append("****  End of current Report ***\n");
			
			
			try {
				File folder = new File(crashDir);
				if (!folder.exists()) {
					folder.mkdirs();
				}
				StringBuilder filename = new StringBuilder();
				// The name uses the current milliseconds, for example stack-12345.stacktrace, so
				// reports written in different milliseconds do not overwrite each other.
				filename.append("stack-").append(System.currentTimeMillis());
	    		filename.append(".stacktrace");
	    		FileOutputStream trace = new FileOutputStream(crashDir+"/"+filename.toString());
	    		// getBytes encodes the report with the platform default charset.
	    		trace.write(crashReport.toString().getBytes());
	    		trace.close();
			} catch (IOException ei) {
				ei.printStackTrace();
			}
			
		} catch (Exception ed) {
			// A failure while building the report is only printed to stderr; the finally block
			// still hands the exception on.
			ed.printStackTrace();
		} finally {
			// Always reached, whether or not building or writing the report failed.
			defaultHandler.uncaughtException(t, e);
		}
	}
	
	
}
