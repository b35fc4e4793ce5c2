package com.google.android.gms.common.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play services' API client: no server is reached. It keeps the scores
 * submitted through it, per leaderboard id.
 */
public class GoogleApiClient {

    public final Map<String, List<Long>> scores = new HashMap<>();

    public void submitScore(String leaderboardId, long score) {
        if (!scores.containsKey(leaderboardId)) scores.put(leaderboardId, new ArrayList<Long>());
        scores.get(leaderboardId).add(score);
    }
}
