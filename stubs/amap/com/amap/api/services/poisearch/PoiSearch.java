// Stand-in for AMap's com.amap.api.services.poisearch.PoiSearch (the AMap POI search server is not here):
// searches the small place list in places.txt beside this file (name|city|city code|lat|lng a line)
// by keyword (part of the name) and city (name, name without 市, or city code; empty = whole country),
// one page at a time (page numbers from 0), and answers on the main looper with code 1000.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    public static final int CODE_SUCCESS = 1000;

    private final Query query;
    private OnPoiSearchListener listener;

    /**
     * The context is not used.
     */
    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The whole search runs on the main thread inside the posted task, whereas the AMap SDK
     * searches off the main thread and only delivers the result there.
     */
    public void searchPOIAsyn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PoiResult result = search();
                if (listener != null) {
                    listener.onPoiSearched(result, CODE_SUCCESS);
                }
            }
        });
    }

    private PoiResult search() {
        List<PoiItem> found = new ArrayList<>();
        String keyword = query.query == null ? "" : query.query.trim().toLowerCase();
        String city = query.city == null ? "" : query.city.trim();
        for (String line : places()) {
            String[] f = line.split("\\|");
            boolean cityFits = city.isEmpty() || city.equals(f[1]) || city.equals(f[2])
                    || (city + "市").equals(f[1]);
            if (cityFits && f[0].toLowerCase().contains(keyword)) {
                // Ids are just the 1-based rank in the match list, e.g. "3", not AMap place ids.
                found.add(new PoiItem(String.valueOf(found.size() + 1),
                        new LatLonPoint(Double.parseDouble(f[3]), Double.parseDouble(f[4])), f[0], f[1]));
            }
        }
        int from = Math.min(found.size(), query.pageNum * query.pageSize);
        int to = Math.min(found.size(), from + query.pageSize);
        int pageCount = (found.size() + query.pageSize - 1) / query.pageSize;
        return new PoiResult(query, new ArrayList<>(found.subList(from, to)), pageCount);
    }

    private static List<String> places() {
        List<String> lines = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                PoiSearch.class.getResourceAsStream("places.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.contains("|")) {
                    lines.add(line.trim());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("places.txt", e);
        }
        return lines;
    }

    public static class Query {
        private final String query;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        /** ctgr: category, not used by the place list. */
        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.city = city;
        }

        public String getQueryString() {
            return query;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = Math.max(1, pageSize);
        }

        public void setPageNum(int pageNum) {
            this.pageNum = Math.max(0, pageNum);
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
