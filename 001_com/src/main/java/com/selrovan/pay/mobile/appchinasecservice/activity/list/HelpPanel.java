/*
 * Shows a help screen with a system help text and a second help text. show calls onBeforeShow,
 * inflates the help layout, adds it to the container and fills the two text views. When both
 * strings are empty it shows a placeholder message instead, and it wires the back button to the
 * subclass's onBack.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity.list;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;

public abstract class HelpPanel {
    private Activity activity;
    private TextView sysHelpView;
    private TextView cpHelpView;
    private Button backButton;
    private ViewGroup container;
    private String sysHelp;
    private String cpHelp;

    public HelpPanel(Activity activity, ViewGroup container, String sysHelpInfo, String cpHelpInfo) {
        this.activity = activity;
        this.container = container;
        this.sysHelp = sysHelpInfo;
        this.cpHelp = cpHelpInfo;

    }

    /**
     * Each call inflates and adds another copy of the layout; nothing here clears the container
     * first.
     */
    public final void show() {
        onBeforeShow();

        View contentView      = ResourceHelper.inflateLayout(activity, "selrovan_pay_helpinfo");
        sysHelpView          = (TextView)contentView.findViewById(ResourceHelper.getResourceId(activity, "id","sys_help"));
        cpHelpView           = (TextView)contentView.findViewById(ResourceHelper.getResourceId(activity, "id","cp_help"));
        backButton           = (Button)contentView.findViewById(ResourceHelper.getResourceId(activity, "id","pay_back_btn"));
        container.addView(contentView);

        // TextUtils.isEmpty treats null and "" alike, so sysHelp null with cpHelp "" leaves noHelp
        // true and shows the placeholder in the system help view.
        boolean noHelp = true;
        if (!TextUtils.isEmpty(sysHelp)) {
            sysHelpView.setText(sysHelp);
            noHelp = false;
        }

        if (!TextUtils.isEmpty(cpHelp)) {
            cpHelpView.setText(cpHelp);
            noHelp = false;
        }

        if (noHelp) {
            String emptyStr = ResourceHelper.getLocalizedString("selrovan_pay_no_help_info");
            sysHelpView.setText(emptyStr);
        }

        backButton.setOnClickListener(new HelpBackListener(this));
    }

    /**
     * 抽象方法, 在展示界面之前不同界面不同的实现方式
     */
    public abstract void onBeforeShow();

    /**
     * 抽象方法, 提供不同的返回按钮的动作
     */
    public abstract void onBack();
}
