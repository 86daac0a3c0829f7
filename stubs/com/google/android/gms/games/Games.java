// Stand-in for Google Play services' Games: achievements and leaderboards kept in memory
// for this process.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class Games {

    private Games() {
    }

    public static final class Achievements {
        private static final Set<String> unlocked = new LinkedHashSet<>();

        private Achievements() {
        }

        /**
         * The client is ignored and nothing is sent: the id is only added to an in-memory set,
         * unlike Play Games, which reports the unlock to its servers.
         */
        public static synchronized void unlock(GoogleApiClient client, String id) {
            unlocked.add(id);
        }

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        }

        public static synchronized Set<String> getUnlocked() {
            return Collections.unmodifiableSet(new LinkedHashSet<>(unlocked));
        }
    }

    public static final class Leaderboards {
        public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

        private static final Map<String, Long> bestScores = new HashMap<>();

        private Leaderboards() {
        }

        // Keeps the highest score submitted to each leaderboard.
        public static synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            Long best = bestScores.get(leaderboardId);
            if (best == null || score > best) {
                bestScores.put(leaderboardId, score);
            }
        }

        public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD")
                    .putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        }

        public static synchronized Map<String, Long> getBestScores() {
            return Collections.unmodifiableMap(new HashMap<>(bestScores));
        }
    }
}
