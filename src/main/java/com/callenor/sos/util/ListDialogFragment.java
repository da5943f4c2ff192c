/*
 * Shows a list dialog with a title, an adapter and an item-click listener. The static show methods
 * build a fresh fragment and put the title into its arguments bundle under titleKey. They pass the
 * adapter and listener through setters, then show it under the tag listTag. When the base class
 * asks configure to fill in its dialog builder, the title is read back from the arguments and the
 * adapter and listener are installed.
 */
package com.callenor.sos.util;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.AdapterView;

import com.callenor.sos.widget.ContextArrayAdapter;
import com.jaldeza.BaseDialogFragment;
import com.jaldeza.BaseDialogInterface;

public final class ListDialogFragment extends BaseDialogFragment
{
    public ListDialogFragment activeDialog;
    private static String titleKey = "title";

    public static String listTag = "list";

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Records this fragment as the active dialog once its activity exists; nothing here clears
        // it.
        activeDialog = this;
    }

    public static void show(FragmentActivity activity, int titleId, ContextArrayAdapter adapter,
            AdapterView.OnItemClickListener itemClickListener)
    {
        // Resolves the string resource id to text so both overloads share one path.
        show(activity, activity.getString(titleId), adapter, itemClickListener);
    }

    public static void show(FragmentActivity activity, String title, ContextArrayAdapter adapter,
            AdapterView.OnItemClickListener itemClickListener)
    {
        final ListDialogFragment dialog = new ListDialogFragment();
        Bundle args = new Bundle();
        args.putString(titleKey, title);
        dialog.setItemClickListener(itemClickListener);
        dialog.setAdapter(adapter);
        // The title travels in the arguments bundle, which configure reads back, so this must be
        // set before the dialog is shown.
        dialog.setArguments(args);

        dialog.show(activity.getSupportFragmentManager(), listTag);
    }

    @Override
    public final BaseDialogInterface configure(BaseDialogInterface builder)
    {
        Bundle args = getArguments();

        // getArguments is non-null only for instances created through show, which always sets the
        // bundle.
        builder.setTitle(args.getString(titleKey));
        builder.setAdapter(getAdapter(), getItemClickListener());

        return builder;
    }
}
