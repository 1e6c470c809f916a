/*
 * A bottom sheet of navigation choices: voice navigation plus one row for each of the three map
 * apps that is installed. onCreateView inflates the layout, finds the views, starts a slide-in
 * from the bottom and hides the rows of missing apps. onViewCreated sends every tap to onClick. A
 * choice is reported to the DialogMapListener as a code from 0 to 3 and the sheet then closes,
 * while taps on the root or cancel only close it. Callers also use the static isAppInstalled
 * before showing the sheet.
 */
package com.priridex.app.ui.dialogFragments;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priridex.app.R;
import com.priridex.app.ui.base.BaseDialogFragment;
import com.priridex.app.util.AniCreator;
import com.priridex.app.util.DialogFactory;

import java.util.ArrayList;
import java.util.List;

public class MapDialog extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = MapDialog.class.getSimpleName();

    private TextView voiceTv;
    private TextView baiduTv;
    private TextView gaodeTv;
    private TextView tencentTv;
    private TextView cancelTv;
    private RelativeLayout rootLayout;
    private LinearLayout animLayout;
    private DialogMapListener mapListener;

    public interface DialogMapListener {
        public void onMapAppSelected(int type); //0:语音导航 1:百度地图 2：高德地图 3： 腾讯地图
    }

    /**
     * Gets every installed package with flags 0 and checks for an exact package-name match; a null
     * list gives false. Each call queries the package manager again, so updateMapButtons runs
     * three full scans.
     */
    public static boolean isAppInstalled(Context context, String packagename) {
        List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();
        if (installedPackages != null) {
            for (int index = 0; index < installedPackages.size(); index++) {
                packageNames.add(installedPackages.get(index).packageName);
            }
        }
        return packageNames.contains(packagename);
    }

    public static MapDialog newInstance() {
        MapDialog instance = new MapDialog();
        return instance;
    }

    /**
     * Visibility is set in both directions, so the rows follow what is installed each time this
     * runs. The voice row is never hidden here.
     */
    private void updateMapButtons() {
        if (!isAppInstalled(getActivity(), "com.baidu.BaiduMap")) {
            baiduTv.setVisibility(View.GONE);
        } else {
            baiduTv.setVisibility(View.VISIBLE);
        }
        if (!isAppInstalled(getActivity(), "com.autonavi.minimap")) {
            gaodeTv.setVisibility(View.GONE);
        } else {
            gaodeTv.setVisibility(View.VISIBLE);
        }
        if (!isAppInstalled(getActivity(), "com.tencent.map")) {
            tencentTv.setVisibility(View.GONE);
        } else {
            tencentTv.setVisibility(View.VISIBLE);
        }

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

    public void setMapListener(DialogMapListener listener) {
        mapListener = listener;
    }

    /**
     * The listener hears the choice before the sheet closes. With no listener set, a choice only
     * closes the sheet.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_map_layout:
                dismissSafely();
                break;
            case R.id.dialog_map_voice:
                if (mapListener != null) mapListener.onMapAppSelected(0);
                dismissSafely();
                break;
            case R.id.dialog_map_baidu:
                if (mapListener != null) mapListener.onMapAppSelected(1);
                dismissSafely();
                break;
            case R.id.dialog_map_gaode:
                if (mapListener != null) mapListener.onMapAppSelected(2);
                dismissSafely();
                break;
            case R.id.dialog_map_tencent:
                if (mapListener != null) mapListener.onMapAppSelected(3);
                dismissSafely();
                break;
            case R.id.dialog_map_cancel:
                dismissSafely();
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With attachToRoot true and a non-null container, inflate returns the container itself,
        // so the lookups below search it and it is the view that is returned.
        View view = inflater.inflate(R.layout.dialog_map, container, true);
        rootLayout = (RelativeLayout) view.findViewById(R.id.dialog_map_layout);
        animLayout = (LinearLayout) view.findViewById(R.id.dialog_map_animLayout);
        voiceTv = (TextView) view.findViewById(R.id.dialog_map_voice);
        baiduTv = (TextView) view.findViewById(R.id.dialog_map_baidu);
        gaodeTv = (TextView) view.findViewById(R.id.dialog_map_gaode);
        tencentTv = (TextView) view.findViewById(R.id.dialog_map_tencent);
        cancelTv = (TextView) view.findViewById(R.id.dialog_map_cancel);

        // The slide-in starts and the missing map rows are hidden before the view is returned, so
        // neither waits for the first frame.
        AniCreator.getInstance().apply_animation_translate(animLayout, AniCreator.FROM_BOTTOM, 0, false, null);
        updateMapButtons();

        setTranslucentStatus();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootLayout.setOnClickListener(this);
        voiceTv.setOnClickListener(this);
        baiduTv.setOnClickListener(this);
        gaodeTv.setOnClickListener(this);
        tencentTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
    }
}
