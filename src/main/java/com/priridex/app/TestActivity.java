/*
 * Test screen that inflates its layout, passes waveOffset and waveColor to the wave view's
 * setBorder, and hands the view to a WaveHelper whose start call sets it running.
 */
package com.priridex.app;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import com.priridex.common.widget.WaveHelper;
import com.priridex.common.widget.WaveView;

public class TestActivity extends Activity {

    /**
     * Parsed once per instance from a #AARRGGBB hex string.
     */
    private int waveColor = Color.parseColor("#44FFFFFF");
    private int waveOffset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_test);
        WaveView waveView = (WaveView) findViewById(R.id.wave);
        waveView.setBorder(waveOffset, waveColor);
        WaveHelper mWaveHelper = new WaveHelper(waveView);
        mWaveHelper.start();
    }

}
