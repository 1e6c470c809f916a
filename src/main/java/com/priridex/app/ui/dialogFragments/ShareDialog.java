/*
 * A bottom sheet of share targets that reports the chosen target to a DialogShareListener as an
 * int code and then closes. onCreateView inflates the layout, finds the views and starts the
 * slide-in from the bottom. onViewCreated sends taps to onClick and tells the listener the sheet
 * is shown, and onDismiss tells it the sheet has closed. The listener has to be set before the
 * view is created, or it misses the shown callback.
 */
package com.priridex.app.ui.dialogFragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priridex.app.R;
import com.priridex.app.globe.ShareTypeEnum;
import com.priridex.app.ui.base.BaseDialogFragment;
import com.priridex.app.util.AniCreator;
import com.priridex.app.util.DialogFactory;

public class ShareDialog extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = ShareDialog.class.getSimpleName();

    private TextView wxTv;
    private TextView wxZoneTv;
    private TextView qqTv;
    private TextView qqZoneTv;
    private TextView wbTv;
    private TextView cancelTv;
    private RelativeLayout rootLayout;
    private LinearLayout animLayout;
    private DialogShareListener shareListener;

    /**
     * The first three targets send 1, 2 or 3, and the last two both send the code of
     * ShareTypeEnum.Unknow. The default methods let a listener ignore the show and close
     * callbacks.
     */
    public interface DialogShareListener {
        public void onShareTargetSelected(int type); //1:微信 2：微信朋友圈 3：QQ

        /** The chooser is on screen. */
        default void onShareDialogShown() {
        }

        /** The chooser has closed, with or without a choice. */
        default void onShareDialogDismissed() {
        }
    }

    public static ShareDialog newInstance() {
        ShareDialog instance = new ShareDialog();
        return instance;
    }

    /**
     * If dismiss throws, the fragment is removed by TAG through DialogFactory instead.
     */
    private void dismissSafely(){
        try{
            dismiss();
        }catch (Exception e) {
            DialogFactory.dismissDialogFragment(getActivity().getSupportFragmentManager(), TAG);
        }
    }

    public void setShareListener(DialogShareListener listener) {
        shareListener = listener;
    }

    /**
     * A target tap calls onShareTargetSelected before dismissSafely, so the listener has the
     * choice before onShareDialogDismissed runs. Root and cancel taps close the sheet without a
     * choice.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_share_layout:
                dismissSafely();
                break;
            case R.id.dialog_share_wx_zone:
                if (shareListener != null) shareListener.onShareTargetSelected(2);
                dismissSafely();
                break;
            case R.id.dialog_share_wx:
                if (shareListener != null) shareListener.onShareTargetSelected(1);
                dismissSafely();
                break;
            case R.id.dialog_share_qq:
                if (shareListener != null) shareListener.onShareTargetSelected(3);
                dismissSafely();
                break;
            case R.id.dialog_share_qqZone:
                if (shareListener != null) shareListener.onShareTargetSelected(ShareTypeEnum.Unknow.getCode());
                dismissSafely();
                break;
            case R.id.dialog_share_wb:
                if (shareListener != null) shareListener.onShareTargetSelected(ShareTypeEnum.Unknow.getCode());
                dismissSafely();
                break;
            case R.id.dialog_share_cancel:
                dismissSafely();
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With attachToRoot true and a non-null container, inflate returns the container itself,
        // and the lookups below search it.
        View view = inflater.inflate(R.layout.dialog_share, container, true);
        rootLayout = (RelativeLayout) view.findViewById(R.id.dialog_share_layout);
        animLayout = (LinearLayout) view.findViewById(R.id.dialog_share_animLayout);
        wxTv = (TextView) view.findViewById(R.id.dialog_share_wx);
        wxZoneTv = (TextView) view.findViewById(R.id.dialog_share_wx_zone);
        qqTv = (TextView) view.findViewById(R.id.dialog_share_qq);
        qqZoneTv = (TextView) view.findViewById(R.id.dialog_share_qqZone);
        wbTv = (TextView) view.findViewById(R.id.dialog_share_wb);
        cancelTv = (TextView) view.findViewById(R.id.dialog_share_cancel);

        AniCreator.getInstance().apply_animation_translate(animLayout, AniCreator.FROM_BOTTOM, 0, false, null);
        setTranslucentStatus();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootLayout.setOnClickListener(this);
        wxTv.setOnClickListener(this);
        wxZoneTv.setOnClickListener(this);
        qqTv.setOnClickListener(this);
        qqZoneTv.setOnClickListener(this);
        wbTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        // A listener set after this point never gets the shown callback, since it is not sent
        // again.
        if (shareListener != null) {
            shareListener.onShareDialogShown();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (shareListener != null) {
            shareListener.onShareDialogDismissed();
        }
    }
}
