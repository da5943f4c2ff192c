/*
 * Builds on SeparatedListAdapter and supplies a string adapter for contact column titles. Its rows
 * show a column divider before every title except the first.
 */
package com.callenor.sos.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.callenor.sos.R;

public class ContactPreviewSeparatedListAdapter extends SeparatedListAdapter
{
    public static class ContactColumnTitleAdapter<T> extends ArrayAdapter<String>
    {

        /**
         * resource is the row layout, holding the title text view and the column divider.
         */
        protected ContactColumnTitleAdapter(Context context, int resource, int textViewResourceId)
        {
            super(context, resource, textViewResourceId);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = super.getView(position, convertView, parent);
            // The row layout must contain includeContactColumnDivider, or divider is null.
            View divider = view.findViewById(R.id.includeContactColumnDivider);

            // Both branches set visibility because a recycled convertView keeps whatever state its
            // previous position left.
            if (position == 0)
            {
                divider.setVisibility(View.GONE);
            }
            else
            {
                divider.setVisibility(View.VISIBLE);
            }
            return view;
        }
    }
}
