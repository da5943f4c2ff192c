/*
 * Runnable that builds and shows a short toast for an incoming message, reusing the controller's
 * shared CustomToast and its view where possible. It fills a title line, a sub-message line, a
 * profile avatar and an optional sticker or icon image, styling them from the current theme, then
 * places the toast near the top and shows it. Image paths ending in webp or gif go to the emoticon
 * loader, others to the sticker loader. Any exception is logged and discards the shared toast, so
 * the next run starts fresh.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.callenor.digititem.image.lib.AnimatedItemImageView;
import com.callenor.sos.compatibility.APICompatibility;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.EmoticonManager;
import com.callenor.sos.manager.ResourceIds;
import com.callenor.sos.manager.ThemeManager;
import com.callenor.sos.thumbnailcache.EmoticonImageLoader;
import com.callenor.sos.util.DrawProfileImage;
import com.callenor.sos.util.NotificationController;
import com.callenor.sos.widget.CustomToast;
import com.callenor.sos.widget.ProfileView;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;

public class ToastShowTask implements Runnable
{
	private final Context context;
    private final String message;
    private final String subMessage;
    private final boolean useDefaultAvatar;
    private final String avatarPath;
    private final String imagePath;
    private final int iconResId;
    
    public ToastShowTask(Context paramContext, String paramString1, String paramString2, boolean paramBoolean, String paramString3, String paramString4, int paramInt)
    {
    	this.context = paramContext;
    	this.message = paramString1;
    	this.subMessage = paramString2;
        this.useDefaultAvatar = paramBoolean;
        this.avatarPath = paramString3;
        this.imagePath = paramString4;
        this.iconResId = paramInt;
    }
    
    @Override
    public void run()
    {
        try
        {
            // The toast is created lazily and kept in static state, so later runs reuse it.
            if (NotificationController.getToast() == null)
                NotificationController.setToast(new CustomToast(this.context));
            View localView;
            // A layout is inflated only when the toast has no view yet; otherwise the previous
            // view is restyled in place, so each branch below must set every child's state
            // explicitly.
            if (!NotificationController.getToast().hasView())
                localView = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(2130903109, null, false);
            else
                localView = NotificationController.getToast().getView();
            APICompatibility.getInstance().setBackground(localView, ThemeManager.getInstance().getDrawable2(ResourceIds.GENERAL_TOAST_BG));
            TextView localTextView1 = (TextView)localView.findViewById(2131230951);
            // A null message hides the title line (8 is View.GONE); an empty string still shows it
            // (0 is View.VISIBLE).
            if (this.message == null)
            {
                localTextView1.setVisibility(8);
            }
            else
            {
                localTextView1.setText(this.message);
                localTextView1.setVisibility(0);
                localTextView1.setTextColor(ThemeManager.getInstance().getColorStateList(ResourceIds.GENERAL_TOAST_NEW_MESSAGE_FONT_COLOR));
            }
            TextView localTextView2 = (TextView)localView.findViewById(android.R.id.message);
            localTextView2.setTextColor(ThemeManager.getInstance().getColorStateList(ResourceIds.GENERAL_TOAST_NEW_MESSAGE_FONT_COLOR));
            // The sub-message line is shown only for non-blank text; its content is set later
            // through the toast's setText.
            if (!StringUtils.isBlank(this.subMessage))
                localTextView2.setVisibility(0);
            else
                localTextView2.setVisibility(8);
            ProfileView localProfileView = (ProfileView)localView.findViewById(2131230795);
            // The default avatar is used only when requested and no theme is applied; with a theme
            // applied, the given avatar path is used even if the default was requested.
            if ((this.useDefaultAvatar) && (!ThemeManager.getInstance().isThemeApplied()))
            {
                localProfileView.setBackgroundResource(2130837960);
                localProfileView.setImageKey((String)null);
            }
            else
            {
                localProfileView.setImageKey(this.avatarPath);
            }
            AnimatedItemImageView localAnimatedItemImageView = (AnimatedItemImageView)localView.findViewById(2131231286);
            // The path is stored as a tag keyed by the image view's own id, so it stays attached
            // to the reused view.
            localAnimatedItemImageView.setTag(2131231286, this.imagePath);
            // With no image path, a positive icon resource replaces the sub-message line with the
            // icon; otherwise the image view is cleared and hidden.
            if (!StringUtils.isNotEmpty(this.imagePath))
            {
                if (this.iconResId > 0)
                {
                    localTextView2.setVisibility(8);
                    localAnimatedItemImageView.setVisibility(0);
                    localAnimatedItemImageView.setImageResource(this.iconResId);
                }
                else
                {
                    localAnimatedItemImageView.setImageDrawable(null);
                    localAnimatedItemImageView.setVisibility(8);
                }
            }
            else
            {
                localAnimatedItemImageView.setVisibility(0);
                // Pixel size from a dimension resource; it becomes both width and height, though
                // gif images later get a separate width.
                int i = this.context.getResources().getDimensionPixelSize(2131492936);
                if (i > 0)
                    localAnimatedItemImageView.setImageResource(this.iconResId);
                APICompatibility.getInstance().setBackground(localAnimatedItemImageView, null);
                ViewGroup.LayoutParams localLayoutParams = localAnimatedItemImageView.getLayoutParams();
                localLayoutParams.height = i;
                localLayoutParams.width = i;
                localAnimatedItemImageView.setPadding(0, 0, 0, 0);
                // Extensions are compared ignoring case, so a/b.GIF takes the gif branch; a path
                // without an extension yields an empty string and goes to the sticker loader.
                String str = FilenameUtils.getExtension(this.imagePath);
                if ((!str.equalsIgnoreCase("webp")) && (!str.equalsIgnoreCase("gif")))
                {
                    DrawProfileImage.loadStickerImage((ImageView)localAnimatedItemImageView, (ImageView)null, this.imagePath);
                }
                else
                {
                    // Gif images get a different width and a background; webp keeps the square
                    // size.
                    if (str.equalsIgnoreCase("gif"))
                    {
                        localLayoutParams.width = this.context.getResources().getDimensionPixelSize(2131492935);
                        localAnimatedItemImageView.setBackgroundResource(2130837556);
                    }
                    EmoticonImageLoader.getInstance().load(localAnimatedItemImageView, this.imagePath);
                }
            }
            // 0 is Toast.LENGTH_SHORT; gravity 48 is Gravity.TOP, with a vertical offset from a
            // dimension resource.
            NotificationController.getToast().setDuration(0);
            NotificationController.getToast().setGravity(48, 0, this.context.getResources().getDimensionPixelOffset(2131492896));
            NotificationController.getToast().setView(localView);
            // Emoticon codes in the sub-message are replaced before the text is handed to the
            // toast.
            NotificationController.getToast().setText(EmoticonManager.getInstance().replaceEmoticons((CharSequence)this.subMessage));
            NotificationController.getToast().show();
        }
        catch (Exception localException)
        {
            // Dropping the shared toast makes the next run create a new one and inflate a new view
            // instead of reusing a possibly half-built one.
            Logger.w(localException);
            NotificationController.setToast((CustomToast)null);
        }
    }
}
