package app.game;

import android.os.SystemClock;
import com.pellerio.sol5spdr2.GS60_Android_Main;

import org.json.JSONArray;
import org.json.JSONObject;
import util.JsonUtil;

/**
 * Most loaders overwrite only the entries whose keys appear in the response, so absent keys leave
 * previous values in place.
 */
public final class LeaderboardScreen extends BaseScreen {
    public int teamDataSubState;
    public int transitionStartTime;
    public int stateStatsWeekCount;
    public RenderSlot headerSlot;
    public int selectedTab;
    public TiledTexture primaryTexture;
    public TiledTexture secondaryTexture;
    public int graphLevel;
    public int blockedCount;
    public boolean forcedKill;
    public boolean dirty2;
    public RenderSlot footerSlot;
    public final int[] bestScores2 = new int[2];
    public final int[] stateCounts;
    public final int[][] teamIds;
    public final int[][][] colorTable;
    public final int[][][] glyphPixels;
    public final int[][] altIndexes;
    public final int[] boardSizes;
    public final int[][] cachedPlayers;
    public final String[][] cachedNames;
    public final short[][] cachedRanks;
    public final int[] contributorW1Stats;
    public final int[][] contribStatsAlt;
    public final String[][] contribTextsAlt;
    public final short[][] contribCodesAlt;
    public final int[][] cellOffsets;
    public final int[] statePlrCounts;
    public final long[][] stateBestScores;
    public final int[][] attackTops;
    public final long[] bestScores;
    public final int[] bestRanks;
    public final String[] bestDates;
    public final long[][] stateScores;
    public final int[][][] stateStatTables;
    public final int[][] statePlrCountTables;
    public final String[] axisLabels;
    public final int[] contributorW1Counts;
    public final int[][] contributorTeamIds;
    public final int[][] rowValues;
    public final short[][] rowCodes;
    public final int[][] statValues;
    public final RenderSlot[] rowSlots;
    public boolean hasFacts;
    public boolean alreadyAnimated;
    public boolean paused;
    public boolean visible;
    public int killVersion;
    public String killMessage;
    public int currentStateIndex;
    public int scrollOffset;
    public int selectedColumn;
    public int selectedRow;
    public int bonusSlot;
    public int teamCount;
    public boolean loading;
    public JSONObject teamData;

    public static void appendAuthParams(StringBuffer newBuf) {
        newBuf.append("&blacklisted=");
        newBuf.append(GS60_Android_Main.game.deckType);
        newBuf.append("&lb_pw=LEADERBOARD_PASSWORD");
    }

    public static void appendTeamParams(StringBuffer newBuf) {
        newBuf.append("&team=");
        newBuf.append(GS60_Android_Main.game.curState);
        // team_update=1 is sent only while the overflow flag is set.
        if (GS60_Android_Main.game.curStateOverflow) {
            newBuf.append("&team_update=1");
        }
    }

    // Values of ten billion or more are shown in billions with up to three decimals.
    public static void appendScore(StringBuffer newBuf, long score) {
        int part;
        if (score >= 10000000000L) {
            // Example: 12,345,678,901 gives 12, then 345,678,901 / 1,000,000 = 345, so "12.345B";
            // 10,050,000,000 gives "10.050B" through the zero padding, and 10,000,999,999 gives
            // "10B" because the decimals are truncated, not rounded.
            part = (int)(score / 1000000000L);
            GameState.appendGrouped(newBuf, part);
            // The remainder is below one billion, so it fits in an int before the division.
            part = (int)(score % 1000000000L) / 1000000;
            if (part != 0) {
                newBuf.append(".");
                if (part < 100) {
                    newBuf.append("0");
                }

                if (part < 10) {
                    newBuf.append("0");
                }

                newBuf.append(part);
            }

            newBuf.append("B");
        } else {
            GameState.appendGrouped(newBuf, score);
        }

    }

    public static void appendDuration(int seconds, StringBuffer buffer, boolean clockFormat) {
        // Negative input is clamped, so a past deadline shows as zero.
        if (seconds < 0) {
            seconds = 0;
        }

        int hours = seconds / 3600;
        // Clock format never switches to days: 90000 seconds is "25:00:00" in clock format and "1d
        // 1h" otherwise.
        if (hours < 24 || clockFormat) {
            // Without clock format, an hour or more prints only hours and minutes: 3725 seconds is
            // "1h 2m", and seconds are dropped. In clock format the same value is "1:02:05".
            if (hours > 0) {
                if (clockFormat) {
                    buffer.append(hours);
                    buffer.append(":");
                } else {
                    buffer.append(hours);
                    buffer.append("h ");
                    buffer.append(seconds % 3600 / 60);
                    buffer.append("m");
                }
            }

            // Under an hour the minutes are always printed, so 59 seconds is "0m 59s", or "00:59"
            // in clock format.
            if (clockFormat || hours == 0) {
                int minutes = seconds % 3600 / 60;
                if (clockFormat) {
                    if (minutes < 10) {
                        buffer.append(0);
                    }

                    buffer.append(minutes);
                    buffer.append(":");
                } else {
                    buffer.append(minutes);
                    buffer.append("m ");
                }

                int secs = seconds % 60;
                if (clockFormat) {
                    if (secs < 10) {
                        buffer.append(0);
                    }

                    buffer.append(secs);
                } else {
                    buffer.append(secs);
                    buffer.append("s");
                }
            }

        } else {
            int days = hours / 24;
            hours %= 24;
            buffer.append(days);
            buffer.append("d ");
            buffer.append(hours);
            buffer.append("h");
        }
    }

    public final int getStat(int row, int column) {
        // Always takes the animated path of getInterpolatedStat.
        return this.getInterpolatedStat(row, column, true);
    }

    public final void loadKillStatus(String response) {
        StringBuffer buffer = new StringBuffer(1024);
        if (GS60_Android_Main.game.extractTagInto(buffer, "lb_kill_ver", response)) {
            // An unparsable version keeps the previous killVersion. forcedKill is cleared whenever
            // a version tag is present and is only set again by lb_forced_kill equal to 1.
            this.killVersion = GameState.parseIntOr(this.killVersion, buffer);
            this.forcedKill = false;
            buffer.setLength(0);
            if (GS60_Android_Main.game.extractTagInto(buffer, "lb_killed", response)) {
                buffer.setLength(0);
                GS60_Android_Main.game.extractTagInto(buffer, "lb_kill_msg", response);
                // killMessage changes only when lb_killed is present, even if lb_kill_msg is
                // absent, in which case it becomes whatever extractTagInto left in the buffer.
                this.killMessage = buffer.toString();
                this.forcedKill = false;
                buffer.setLength(0);
                if (GS60_Android_Main.game.extractTagInto(buffer, "lb_forced_kill", response)) {
                    this.forcedKill = GameState.parseIntOr(0, buffer) == 1;
                }
            }
        }

        buffer.setLength(0);
        if (GS60_Android_Main.game.extractTagInto(buffer, "blacklisted", response)) {
            // The cast keeps only the low eight bits of the parsed value; appendAuthParams later
            // sends this value back as "blacklisted".
            GS60_Android_Main.game.deckType = (byte) GameState.parseIntOr(0, buffer);
        }
    }

    // During the first 200 ms after a transition the value is blended with the current state's value.
    public final int getInterpolatedStat(int row, int column, boolean animate) {
        int[][] values = this.statValues;
        // A transitionStartTime of 0 means no transition is running, so the stored value is
        // returned unchanged.
        if (animate && this.transitionStartTime != 0) {
            // Both times are truncated to int; the int subtraction still gives the right elapsed
            // time across a wrap as long as the gap stays below 2^31 ms.
            int elapsed = (int) SystemClock.uptimeMillis() - this.transitionStartTime;
            if (elapsed < 200) {
                return GameState.blendColors(values[row][column], values[currentStateIndex][column], elapsed, 200);
            }
        }

        return values[row][column];
    }

    public final void loadAttackTops(String response) {
        StringBuffer keyBuffer = new StringBuffer(1024);
        StringBuffer textBuffer = new StringBuffer(1024);
        StringBuffer valueBuffer = new StringBuffer(1024);
        keyBuffer.append("ATT_Top1");
        String key = keyBuffer.toString();
        // Nothing is changed unless ATT_Top1 is present; when it is, every best date is cleared
        // first, so teams without a date end up null.
        if (GS60_Android_Main.game.parseTaggedValue(key, response)) {
            int index;
            for (index = 0; index < 128; ++index) {
                this.bestDates[index] = null;
            }

            int team;
            for (index = 0; index < 3; ++index) {
                if (index == 0) {
                    key = "ATT_Top1";
                } else if (index == 1) {
                    key = "ATT_Top10";
                } else if (index == 2) {
                    key = "ATT_Top25";
                }

                GS60_Android_Main.game.splitParts(key, response);

                for (team = 0; team < this.teamCount; ++team) {
                    valueBuffer.setLength(0);
                    GS60_Android_Main.game.appendPart(team, valueBuffer);
                    this.attackTops[index][team] = GameState.parseIntOr(0, valueBuffer);
                    if (index > 0) {
                        // Makes the tiers cumulative: raw Top1, Top10, Top25 counts of 2, 3, 5 are
                        // stored as 2, 5, 10.
                        this.attackTops[index][team] += this.attackTops[index - 1][team];
                    }
                }
            }

            GS60_Android_Main.game.splitParts("ATT_BestScore", response);

            for (team = 0; team < this.teamCount; ++team) {
                valueBuffer.setLength(0);
                GS60_Android_Main.game.appendPart(team, valueBuffer);
                this.bestScores[team] = GameState.parseLongOr(valueBuffer, 0L);
            }

            GS60_Android_Main.game.splitParts("ATT_BestRank", response);

            for (team = 0; team < this.teamCount; ++team) {
                valueBuffer.setLength(0);
                GS60_Android_Main.game.appendPart(team, valueBuffer);
                this.bestRanks[team] = GameState.parseIntOr(0, valueBuffer);
            }

            GS60_Android_Main.game.splitParts("ATT_BestDate", response);

            for (team = 0; team < this.teamCount; ++team) {
                textBuffer.setLength(0);
                GS60_Android_Main.game.appendPart(team, textBuffer);
                // Dates of one character or less stay null; longer ones have every dash turned
                // into a slash, so "a-b-c" becomes "a/b/c".
                if (textBuffer.length() > 1) {
                    while (true) {
                        int dashIndex = textBuffer.lastIndexOf("-");
                        if (dashIndex < 0) {
                            this.bestDates[team] = textBuffer.toString();
                            break;
                        }

                        textBuffer.replace(dashIndex, dashIndex + 1, "/");
                    }
                }
            }

            // Axis labels keep their previous text when ATT_WeekDate is absent.
            if (GS60_Android_Main.game.splitParts("ATT_WeekDate", response)) {
                for (team = 0; team < 5; ++team) {
                    textBuffer.setLength(0);
                    GS60_Android_Main.game.appendPart(team, textBuffer);
                    this.axisLabels[team] = textBuffer.toString();
                }
            }

            this.stateStatsWeekCount = 0;

            int week;
            // The increment also stores the loop counter, so stateStatsWeekCount ends as the
            // number of consecutive ATT_StateStats1..5 keys found; the first missing week stops
            // loading and later weeks are not read even if present.
            for (week = 0; week < 5; this.stateStatsWeekCount = ++week) {
                keyBuffer.setLength(0);
                keyBuffer.append("ATT_StateStats");
                keyBuffer.append(week + 1);
                key = keyBuffer.toString();
                if (!GS60_Android_Main.game.splitParts(key, response)) {
                    break;
                }

                // Each team takes 34 parts: 17 stats, each a pair whose first part is the stat;
                // only stat 0's second part is read, as the week score. Team t, stat s starts at
                // part t * 34 + s * 2.
                int part = 0;

                for (team = 0; team < this.teamCount; ++team) {
                    for (int stat = 0; stat < 17; ++stat) {
                        valueBuffer.setLength(0);
                        GS60_Android_Main.game.appendPart(part, valueBuffer);
                        this.stateStatTables[week][team][stat] = GameState.parseIntOr(0, valueBuffer);
                        ++part;
                        if (stat == 0) {
                            valueBuffer.setLength(0);
                            GS60_Android_Main.game.appendPart(part, valueBuffer);
                            this.stateScores[week][team] = GameState.parseLongOr(valueBuffer, 0L);
                        }

                        ++part;
                    }
                }
            }

            for (week = 0; week < 5; ++week) {
                keyBuffer.setLength(0);
                keyBuffer.append("ATT_StatePlrCount");
                keyBuffer.append(week + 1);
                key = keyBuffer.toString();
                // Each week's player counts load independently; a missing week keeps its earlier
                // values.
                if (GS60_Android_Main.game.splitParts(key, response)) {
                    for (team = 0; team < this.teamCount; ++team) {
                        valueBuffer.setLength(0);
                        GS60_Android_Main.game.appendPart(team, valueBuffer);
                        this.statePlrCountTables[week][team] = GameState.parseIntOr(0, valueBuffer);
                    }
                }
            }
        }
    }

    public final int findTeamIndex(int week, boolean contributors) {
        for (int index = 0; index < this.teamCount; ++index) {
            if (GS60_Android_Main.game.curState == this.teamIds[week][index] && !contributors || GS60_Android_Main.game.curState == this.contributorTeamIds[week][index] && contributors) {
                return index;
            }
        }

        // -1 means curState is not among this week's teams.
        return -1;
    }

    public final void loadState(String response, boolean lastWeek) {
        StringBuffer keyBuffer = new StringBuffer(1024);
        StringBuffer textBuffer = new StringBuffer(1024);
        StringBuffer valueBuffer = new StringBuffer(1024);

        String key;
        int index;
        int slot;
        int value;
        if (!lastWeek) {
            int previousFlags = this.bonusSlot;
            valueBuffer.setLength(0);
            if (GS60_Android_Main.game.extractTagInto(valueBuffer, "panel_flags", response)) {
                this.bonusSlot = GameState.parseIntOr(-1, valueBuffer);
            }

            // A change of panel_flags resets graphLevel and blockedCount and marks dirty2; a
            // missing or unchanged tag leaves them alone. An unparsable tag sets bonusSlot to -1.
            if (previousFlags != this.bonusSlot) {
                this.dirty2 = true;
                this.graphLevel = 0;
                this.blockedCount = 0;
            }

            keyBuffer.setLength(0);
            keyBuffer.append("state_contributor_W1");
            key = keyBuffer.toString();
            if (GS60_Android_Main.game.splitParts(key, response)) {
                for (index = 0; index < this.stateCounts[1] && index < this.teamCount; ++index) {
                    // Team ids are 1-based here, so an id of 0 would index -1. Each team takes
                    // three parts and only the first is read.
                    slot = this.teamIds[1][index] - 1;
                    valueBuffer.setLength(0);
                    GS60_Android_Main.game.appendPart(index * 3, valueBuffer);
                    value = GameState.parseIntOr(0, valueBuffer);
                    this.boardSizes[slot] = value;
                }
            }

            for (index = 0; index < this.teamCount; ++index) {
                keyBuffer.setLength(0);
                keyBuffer.append("statecontrib_");
                keyBuffer.append(index + 1);
                keyBuffer.append("_1");
                key = keyBuffer.toString();
                if (GS60_Android_Main.game.splitParts(key, response)) {
                    for (slot = 0; slot < 5; ++slot) {
                        textBuffer.setLength(0);
                        // Five name/value pairs per team. A name starting with a digit and longer
                        // than one character is also parsed as a rank; otherwise the earlier rank
                        // for that slot is kept.
                        GS60_Android_Main.game.appendPart(slot * 2, textBuffer);
                        this.cachedNames[index][slot] = textBuffer.toString();
                        if (this.cachedNames[index][slot] != null && this.cachedNames[index][slot].length() > 1 && this.cachedNames[index][slot].charAt(0) >= '0' && this.cachedNames[index][slot].charAt(0) <= '9') {
                            this.cachedRanks[index][slot] = (short)GS60_Android_Main.game.renderer.parseId(this.cachedNames[index][slot]);
                        }

                        valueBuffer.setLength(0);
                        GS60_Android_Main.game.appendPart(slot * 2 + 1, valueBuffer);
                        this.cachedPlayers[index][slot] = GameState.parseIntOr(0, valueBuffer);
                    }
                }
            }

            keyBuffer.setLength(0);
            keyBuffer.append("state_stats");
            key = keyBuffer.toString();
            if (GS60_Android_Main.game.splitParts(key, response)) {
                index = 0;

                // Pairs per team and stat: the offset, then the best score; 17 stats advance the
                // part index by 34 per team.
                for (slot = 0; slot < this.teamCount && slot < 128; ++slot) {
                    for (value = 0; value < 17; ++value) {
                        valueBuffer.setLength(0);
                        GS60_Android_Main.game.appendPart(index, valueBuffer);
                        this.cellOffsets[slot][value] = GameState.parseIntOr(0, valueBuffer);
                        valueBuffer.setLength(0);
                        GS60_Android_Main.game.appendPart(index + 1, valueBuffer);
                        this.stateBestScores[slot][value] = GameState.parseLongOr(valueBuffer, 0L);
                        index += 2;
                    }
                }
            }

            // Player counts are zeroed first, so a missing state_plr_count key leaves zeros rather
            // than stale counts.
            for (index = 0; index < this.teamCount && index < 128; ++index) {
                this.statePlrCounts[index] = 0;
            }

            keyBuffer.setLength(0);
            keyBuffer.append("state_plr_count");
            key = keyBuffer.toString();
            if (GS60_Android_Main.game.splitParts(key, response)) {
                for (index = 0; index < this.teamCount && index < 128; ++index) {
                    valueBuffer.setLength(0);
                    GS60_Android_Main.game.appendPart(index, valueBuffer);
                    this.statePlrCounts[index] = GameState.parseIntOr(0, valueBuffer);
                }
            }
        } else {
            keyBuffer.setLength(0);
            keyBuffer.append("state_count_last_week");
            key = keyBuffer.toString();
            valueBuffer.setLength(0);
            if (GS60_Android_Main.game.extractTagInto(valueBuffer, key, response)) {
                int count = GameState.parseIntOr(0, valueBuffer);
                int[] scores = new int[128];
                keyBuffer.setLength(0);
                keyBuffer.append("state_scores_last_week");
                key = keyBuffer.toString();
                GS60_Android_Main.game.splitParts(key, response);

                for (slot = 0; slot < count && slot < 128; ++slot) {
                    valueBuffer.setLength(0);
                    GS60_Android_Main.game.appendPart(slot * 2, valueBuffer);
                    scores[slot] = GameState.parseIntOr(0, valueBuffer);
                }
            }

            for (index = 0; index < this.teamCount; ++index) {
                keyBuffer.setLength(0);
                keyBuffer.append("statecontrib_");
                keyBuffer.append(index + 1);
                keyBuffer.append("_1");
                key = keyBuffer.toString();
                if (GS60_Android_Main.game.splitParts(key, response)) {
                    for (slot = 0; slot < 5; ++slot) {
                        textBuffer.setLength(0);
                        GS60_Android_Main.game.appendPart(slot * 2, textBuffer);
                        this.contribTextsAlt[index][slot] = textBuffer.toString();
                        if (this.contribTextsAlt[index][slot] != null && this.contribTextsAlt[index][slot].length() > 1 && this.contribTextsAlt[index][slot].charAt(0) >= '0' && this.contribTextsAlt[index][slot].charAt(0) <= '9') {
                            this.contribCodesAlt[index][slot] = (short)GS60_Android_Main.game.renderer.parseId(this.contribTextsAlt[index][slot]);
                        }

                        valueBuffer.setLength(0);
                        GS60_Android_Main.game.appendPart(slot * 2 + 1, valueBuffer);
                        this.contribStatsAlt[index][slot] = GameState.parseIntOr(0, valueBuffer);
                    }
                }
            }

            keyBuffer.setLength(0);
            keyBuffer.append("state_contributor_W1");
            key = keyBuffer.toString();
            GS60_Android_Main.game.splitParts(key, response);

            for (index = 0; index < this.contributorW1Counts[1] && index < this.teamCount; ++index) {
                // Uses the contributor row 1 tables, also 1-based ids, and the first of every
                // three parts.
                slot = this.contributorTeamIds[1][index] - 1;
                valueBuffer.setLength(0);
                GS60_Android_Main.game.appendPart(index * 3, valueBuffer);
                value = GameState.parseIntOr(0, valueBuffer);
                this.contributorW1Stats[slot] = value;
            }
        }

    }

    public final int getFactValue(int index) {
        // Falls back to 1 when TeamAdditionalFacts is absent or JsonUtil.toInt of it is not above
        // index; otherwise the stored fact plus one, so a stored 0 also yields 1.
        return this.teamData.has("TeamAdditionalFacts") && JsonUtil.toInt(this.teamData.opt("TeamAdditionalFacts")) > index ? 1 + JsonUtil.toInt(((JSONArray) this.teamData.opt("TeamAdditionalFacts")).opt(index)) : 1;
    }
}
