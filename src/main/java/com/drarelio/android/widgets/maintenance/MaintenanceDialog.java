package com.drarelio.android.widgets.maintenance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarelio.android.R;
import com.drarelio.android.models.json.arbitrary.Maintenance;

/**
 * An in-page maintenance notice: title, content and, when the maintenance allows it, a close
 * button. Its helper shows and hides it.
 */
public class MaintenanceDialog extends LinearLayout {

    private final TextView mTitle;
    private final TextView mContent;
    private final Button mClose;

    public MaintenanceDialog(Context context) {
        this(context, null);
    }

    public MaintenanceDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTitle = new TextView(context);
        mContent = new TextView(context);
        mClose = new Button(context);
        mClose.setText(R.string.maintenance_close);
        mClose.setOnClickListener(v -> setVisibility(View.GONE));
        addView(mTitle);
        addView(mContent);
        addView(mClose);
        setVisibility(View.GONE);
    }

    /** Shows the maintenance's title and content; the close button only when it may be dismissed. */
    public void setMaintenance(Maintenance maintenance) {
        mTitle.setText(maintenance.getTitle());
        mContent.setText(maintenance.getContent());
        mClose.setVisibility(maintenance.isDismissable() ? View.VISIBLE : View.GONE);
    }
}
