/*
 * Runnable that shows a short toast with a fixed string resource in the stored context.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

public class StaticToastTask implements Runnable
{
    private final Context context;
    
    public StaticToastTask(Context paramContext)
    {
        this.context = paramContext;
    }
    
    @Override
    public void run()
    {
        // 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.context, 2131297148, 0).show();
    }
}
