/*
 * Base for jobs handed to an executor: subclasses implement doWork, and run wraps it so that any
 * Throwable, including Errors, is caught and logged with the tag and the task name instead of
 * reaching the worker thread.
 */
package app.core.task;

import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ad.util.Logger2;
import app.ad.util.StringUtils2;

public abstract class BaseTask implements Runnable {

     public String  tag;
     public String  taskName;
    public boolean silent;

    public BaseTask(String tag, String taskName) {
        this(tag, taskName, false);
    }

    public BaseTask(String tag, String taskName, boolean silent) {
        // Tag and name pass through nullToEmpty before they are used in the error log.
        this.tag = StringUtils2.nullToEmpty(tag);
        this.taskName = StringUtils2.nullToEmpty(taskName);
        this.silent = silent;
    }

	// 实现方法
    public abstract void doWork() throws Exception;
	
    @Override
    public final void run()
    {
		 try
	        {
	            doWork();
	        }
	        catch(Throwable t)
	        {
			       // The task name is formatted into the log message, then logged together with
			       // the throwable.
			       String  msg = String.format( HexDecryptUtils.decrypt( new byte[ ]{}, 84 ), taskName);
	         Logger2.errorWithThrowable(tag,  msg ,t);
	        }
		
	}


}
