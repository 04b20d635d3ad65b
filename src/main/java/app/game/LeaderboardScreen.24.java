package app.game;

import android.os.SystemClock;
import com.pellerio.sol5spdr2.GS60_Android_Main;
import comparators.TextComparator;

import j$.util.Objects;
import org.json.JSONObject;

public final class LeaderboardScreen extends InactiveAdBase {
    public int blockedCount;
    public final int[][] rankTableD;
    public final int[][] altNameCounts;
    public final int[][] friendCounts2;
    public final short[][] ghostKeys;
    public final int[][] bestScores3;
    public final int[][][] cellData;
    public final int[][] cardFaceUp;
    public final int[][] altIndexes;
    public final String[][][] labelTexts;
    public final int[][] counts;
    public final int[][] friendCounts;
    public final int[][] bestIndexes;
    public final String[][][] altLabelTexts;
    public final short[][][] altLabelFlags;
    public final int[][][] altScores;
    public final short[][][] altRanks;
    public final int[][][] glyphPixels;
    public final int[][][] colorTable;
    public final int[][] friendCombos;
    public final short[][][] altRankValues;
    public final String[][][] altLabels;
    public final int[][][] cardSuits;
    public final short[][][] altFlags;
    public final int[][][] altTimes;
    public final int[][][] klondikeAltScores;
    public final int[][][] friendCoords;
    public final int[][] entryCounts2;
    public final int[][] ghostCoords;
    public final int[] boardSizes;
    public final TiledTexture[] flagImages;
    public boolean active;
    public boolean enabled2;
    public boolean ready;
    public JSONObject teamData;
    public int leftMargin;
    public int pageIndex;
    public int innerWidth;
    public TiledTexture decor30;
    public boolean active2;
    public boolean dragging;
    public boolean loaded2;
    public int frameCounter;
    public boolean friendsChanged;
    public final PanController byteBuffer = new PanController();
    public final byte[] flags = new byte[3];

    public final void loadNeighbors(int variant, int rivalIndex, String dataKey) {
        int rivalVariant;
        StringBuffer keyBuffer = new StringBuffer(1024);
        StringBuffer indexBuffer = new StringBuffer(1024);
        StringBuffer scoreBuffer = new StringBuffer(1024);
        // List suffix: 'D' or 'W'
        if (variant == 0) {
            rivalVariant = 68;
        } else {
            rivalVariant = 87;
        }
        int startRival = rivalIndex == -1 ? 1 : rivalIndex;
        int endRival = rivalIndex == -1 ? 17 : rivalIndex;

        for (int currentRivalIndex = startRival; currentRivalIndex <= endRival; currentRivalIndex++) {
            keyBuffer.setLength(0);
            keyBuffer.append("neighbor_count_");
            keyBuffer.append((char) rivalVariant);
            keyBuffer.append(currentRivalIndex);
            String neighborCountTag = keyBuffer.toString();
            boolean needGhosts = entryCounts2[variant][currentRivalIndex - 1] < 10;

            scoreBuffer.setLength(0);
            if (GS60_Android_Main.game.extractTagInto(scoreBuffer, neighborCountTag, dataKey)) {
                int entriesInList = GameState.parseIntOr(0, scoreBuffer);
                entriesInList = Math.min(entriesInList, Math.min(ghostCoords[0].length, Math.min(ghostCoords[1].length, ghostCoords[2].length)));
                if (currentRivalIndex == 1) {
                    keyBuffer.setLength(0);
                    keyBuffer.append("neighbor_ghost_");
                    keyBuffer.append((char) rivalVariant);
                    keyBuffer.append(currentRivalIndex);
                    String neighborGhostTag = keyBuffer.toString();
                    GS60_Android_Main.game.splitParts(neighborGhostTag, dataKey);
                    for (int entry = 0; entry < entriesInList; entry++) {
                        for (int i = 0; i < 3; i++) {
                            scoreBuffer.setLength(0);
                            GS60_Android_Main.game.appendPart((entry * 3) + i, scoreBuffer);
                            ghostCoords[i][entry] = GameState.parseIntOr(0, scoreBuffer);
                        }
                    }
                }
                keyBuffer.setLength(0);
                keyBuffer.append("neighbor_ldb_");
                keyBuffer.append((char) rivalVariant);
                keyBuffer.append(currentRivalIndex);
                String neighborLdbTag = keyBuffer.toString();
                GS60_Android_Main.game.splitParts(neighborLdbTag, dataKey);
                scoreBuffer.setLength(0);
                GS60_Android_Main.game.appendPart(0, scoreBuffer);
                int startingRank = GameState.parseIntOr(0, scoreBuffer);
                int listCapacity = Math.min(cellData[variant][currentRivalIndex - 1].length, Math.min(glyphPixels[variant][currentRivalIndex - 1].length, labelTexts[variant][currentRivalIndex - 1].length));
                if (currentRivalIndex == 1) {
                    for (int k = 0; k < 3; k++) {
                        listCapacity = Math.min(listCapacity, colorTable[variant][k].length);
                    }
                }
                for (int entry = 0; entry < entriesInList; entry++) {
                    indexBuffer.setLength(0);
                    GS60_Android_Main.game.appendPart((entry * 2) + 1, indexBuffer);
                    String rivalName = indexBuffer.toString();
                    scoreBuffer.setLength(0);
                    GS60_Android_Main.game.appendPart((entry * 2) + 2, scoreBuffer);
                    int scoreVal = GameState.parseIntOr(0, scoreBuffer);
                    // An already listed entry with the same score is kept; with another score it is replaced
                    boolean unchanged = false;
                    for (int j = 0; j < entryCounts2[variant][currentRivalIndex - 1]; j++) {
                        boolean nameIsNumeric = labelTexts[variant][currentRivalIndex - 1][j] != null && labelTexts[variant][currentRivalIndex - 1][j].length() > 1 && labelTexts[variant][currentRivalIndex - 1][j].charAt(0) >= '0' && labelTexts[variant][currentRivalIndex - 1][j].charAt(0) <= '9';
                        if (nameIsNumeric && GS60_Android_Main.game.playerTag != null && Objects.compare(rivalName, labelTexts[variant][currentRivalIndex - 1][j], new TextComparator(21)) == 0) {
                            if (cellData[variant][currentRivalIndex - 1][j] == scoreVal) {
                                unchanged = true;
                            } else {
                                removeEntry(j, variant, currentRivalIndex, false);
                            }
                            break;
                        }
                    }
                    if (unchanged) {
                        continue;
                    }
                    if (entryCounts2[variant][currentRivalIndex - 1] >= listCapacity) {
                        break;
                    }
                    int scoreRank = startingRank + entry;
                    int ghostCoord0 = ghostCoords[0][entry];
                    int ghostCoord1 = ghostCoords[1][entry];
                    int ghostCoord2 = ghostCoords[2][entry];
                    int scoreIndex;
                    boolean isHighScore = true;
                    for (scoreIndex = 0; scoreIndex < entryCounts2[variant][currentRivalIndex - 1]; scoreIndex++) {
                        if (scoreVal > cellData[variant][currentRivalIndex - 1][scoreIndex]) {
                            isHighScore = false;
                            break;
                        }
                    }
                    for (int j = entryCounts2[variant][currentRivalIndex - 1]; j > scoreIndex; j--) {
                        cellData[variant][currentRivalIndex - 1][j] = cellData[variant][currentRivalIndex - 1][j - 1];
                        glyphPixels[variant][currentRivalIndex - 1][j] = glyphPixels[variant][currentRivalIndex - 1][j - 1] + 1;
                        labelTexts[variant][currentRivalIndex - 1][j] = labelTexts[variant][currentRivalIndex - 1][j - 1];
                        if (currentRivalIndex == 1) {
                            colorTable[variant][0][j] = colorTable[variant][0][j - 1];
                            colorTable[variant][1][j] = colorTable[variant][1][j - 1];
                            colorTable[variant][2][j] = colorTable[variant][2][j - 1];
                        }
                    }
                    labelTexts[variant][currentRivalIndex - 1][scoreIndex] = rivalName;
                    cellData[variant][currentRivalIndex - 1][scoreIndex] = scoreVal;
                    entryCounts2[variant][currentRivalIndex - 1]++;
                    if (isHighScore) {
                        glyphPixels[variant][currentRivalIndex - 1][scoreIndex] = scoreRank;
                    } else {
                        glyphPixels[variant][currentRivalIndex - 1][scoreIndex] = scoreIndex + 1;
                    }
                    if (currentRivalIndex == 1) {
                        colorTable[variant][0][scoreIndex] = ghostCoord0;
                        colorTable[variant][1][scoreIndex] = ghostCoord1;
                        colorTable[variant][2][scoreIndex] = ghostCoord2;
                    }
                }
                if (needGhosts) {
                    for (int entry = 0; entry < entryCounts2[variant][currentRivalIndex - 1]; entry++) {
                        glyphPixels[variant][currentRivalIndex - 1][entry] = entry + 1;
                    }
                }
            }
            refreshList(currentRivalIndex - 1, variant);
            if (needGhosts) {
                int entryCount = entryCounts2[variant][currentRivalIndex - 1];

                // Sample scores at percentage positions of the list
                int entry = 0;
                while (entry < 23 && entry < entryCount) {
                    int rank = (entry < 5 ? entry : androidx.compose.animation.a_2.i(entry, 4, 5, 4)) * entryCount / 100;
                    cardSuits[variant][currentRivalIndex - 1][entry] = cellData[variant][currentRivalIndex - 1][rank];
                    entry++;
                }

                for (; entry < 23; entry++) {
                    int total = entryCounts2[variant][currentRivalIndex - 1];
                    if (total > 0) {
                        cardSuits[variant][currentRivalIndex - 1][entry] = cellData[variant][currentRivalIndex - 1][total - 1];
                    }
                }
            }

            if (counts[variant][currentRivalIndex - 1] >= 1) {
                cardFaceUp[variant][currentRivalIndex - 1] = winProbability(variant, currentRivalIndex - 1);
            }
        }
    }

    public final void drawCursor() {
        GameState game = GS60_Android_Main.game;
        if (game.currentScreen == this) {
            if (dragging || loaded2) {
                GameState.drawRotatingSprite(game.spinnerImage, leftMargin + innerWidth / 2 - (game.screenHeight > game.screenWidth ? game.screenWidth : game.screenHeight) * 128 / 1536 / 2, game.screenHeight / 2 - (game.screenHeight > game.screenWidth ? game.screenWidth : game.screenHeight) * 128 / 1536 / 2, (game.screenHeight > game.screenWidth ? game.screenWidth : game.screenHeight) * 128 / 1536, (game.screenHeight > game.screenWidth ? game.screenWidth : game.screenHeight) * 128 / 1536, 16777215);
            }
        } else if (active && dragging) {
            SystemClock.uptimeMillis();
            GameState.drawRotatingSprite(game.spinnerImage, game.boardTop + (game.boardHeight - (game.screenHeight > game.screenWidth ? game.screenWidth : game.screenHeight) * 128 / 1536) / 2, (game.screenHeight - (game.screenHeight > game.screenWidth ? game.screenWidth : game.screenHeight) * 128 / 1536) / 2, (game.screenHeight > game.screenWidth ? game.screenWidth : game.screenHeight) * 128 / 1536, (game.screenHeight > game.screenWidth ? game.screenWidth : game.screenHeight) * 128 / 1536, 16777215);
        }
    }

    public final void loadFriends(int variant, int rivalIndex, String dataKey, boolean sort) {
        int rivalVariant;
        StringBuffer keyBuffer = new StringBuffer(1024);
        StringBuffer indexBuffer = new StringBuffer(1024);
        StringBuffer scoreBuffer = new StringBuffer(1024);
        // List suffix: 'D' or 'W'
        if (variant == 0) {
            rivalVariant = 68;
        } else {
            rivalVariant = 87;
        }

        int startRival = rivalIndex == -1 ? 1 : rivalIndex;
        int endRival = rivalIndex == -1 ? 17 : rivalIndex;

        for (int currentRivalIndex = startRival; currentRivalIndex <= endRival; currentRivalIndex++) {
            keyBuffer.setLength(0);
            keyBuffer.append("real_friend_count_");
            keyBuffer.append((char) rivalVariant);
            keyBuffer.append(currentRivalIndex);
            String realFriendCountTag = keyBuffer.toString();
            if (sort) {
                friendCounts2[variant][currentRivalIndex - 1] = 0;
                rankTableD[variant][currentRivalIndex - 1] = 0;
            } else {
                altNameCounts[variant][currentRivalIndex - 1] = 0;
                friendCounts[variant][currentRivalIndex - 1] = 0;
            }

            scoreBuffer.setLength(0);
            if (GS60_Android_Main.game.extractTagInto(scoreBuffer, realFriendCountTag, dataKey)) {
                if (sort) {
                    rankTableD[variant][currentRivalIndex - 1] = GameState.parseIntOr(0, scoreBuffer);
                } else {
                    friendCounts[variant][currentRivalIndex - 1] = GameState.parseIntOr(0, scoreBuffer);
                }
            }

            keyBuffer.setLength(0);
            keyBuffer.append("friend_count_");
            keyBuffer.append((char) rivalVariant);
            keyBuffer.append(currentRivalIndex);
            String friendCountTag = keyBuffer.toString();
            scoreBuffer.setLength(0);
            if (GS60_Android_Main.game.extractTagInto(scoreBuffer, friendCountTag, dataKey)) {
                if (sort) {
                    friendCounts2[variant][currentRivalIndex - 1] = Math.max(0, GameState.parseIntOr(0, scoreBuffer));
                    altFlags[variant][currentRivalIndex - 1] = null;
                    altTimes[variant][currentRivalIndex - 1] = null;
                    altRankValues[variant][currentRivalIndex - 1] = null;
                    altLabels[variant][currentRivalIndex - 1] = new String[friendCounts2[variant][currentRivalIndex - 1]];

                    for (int i = 0; i < friendCounts2[variant][currentRivalIndex - 1]; i++) {
                        altLabels[variant][currentRivalIndex - 1][i] = null;
                    }

                    altFlags[variant][currentRivalIndex - 1] = new short[friendCounts2[variant][currentRivalIndex - 1]];
                    altTimes[variant][currentRivalIndex - 1] = new int[friendCounts2[variant][currentRivalIndex - 1]];
                    altRankValues[variant][currentRivalIndex - 1] = new short[friendCounts2[variant][currentRivalIndex - 1]];
                    if (currentRivalIndex == 1) {
                        klondikeAltScores[variant][0] = null;
                        klondikeAltScores[variant][1] = null;
                        klondikeAltScores[variant][2] = null;
                        klondikeAltScores[variant][0] = new int[friendCounts2[variant][currentRivalIndex - 1]];
                        klondikeAltScores[variant][1] = new int[friendCounts2[variant][currentRivalIndex - 1]];
                        klondikeAltScores[variant][2] = new int[friendCounts2[variant][currentRivalIndex - 1]];
                    }
                } else {
                    altNameCounts[variant][currentRivalIndex - 1] = Math.max(0, GameState.parseIntOr(0, scoreBuffer));
                    altLabelFlags[variant][currentRivalIndex - 1] = null;
                    altScores[variant][currentRivalIndex - 1] = null;
                    altRanks[variant][currentRivalIndex - 1] = null;
                    altLabelTexts[variant][currentRivalIndex - 1] = new String[altNameCounts[variant][currentRivalIndex - 1]];

                    for (int i = 0; i < altNameCounts[variant][currentRivalIndex - 1]; i++) {
                        altLabelTexts[variant][currentRivalIndex - 1][i] = null;
                    }

                    altLabelFlags[variant][currentRivalIndex - 1] = new short[altNameCounts[variant][currentRivalIndex - 1]];
                    altScores[variant][currentRivalIndex - 1] = new int[altNameCounts[variant][currentRivalIndex - 1]];
                    altRanks[variant][currentRivalIndex - 1] = new short[altNameCounts[variant][currentRivalIndex - 1]];
                    if (currentRivalIndex == 1) {
                        friendCoords[variant][0] = null;
                        friendCoords[variant][1] = null;
                        friendCoords[variant][2] = null;
                        friendCoords[variant][0] = new int[altNameCounts[variant][currentRivalIndex - 1]];
                        friendCoords[variant][1] = new int[altNameCounts[variant][currentRivalIndex - 1]];
                        friendCoords[variant][2] = new int[altNameCounts[variant][currentRivalIndex - 1]];
                    }
                }

                keyBuffer.setLength(0);
                keyBuffer.append("friend_score_");
                keyBuffer.append((char) rivalVariant);
                keyBuffer.append(currentRivalIndex);
                String friendScoreTag = keyBuffer.toString();
                if (sort) {
                    GS60_Android_Main.game.splitParts(friendScoreTag, dataKey);

                    for (int entry = 0; entry < friendCounts2[variant][currentRivalIndex - 1]; entry++) {
                        indexBuffer.setLength(0);
                        GS60_Android_Main.game.appendPart(entry * 3, indexBuffer);
                        altLabels[variant][currentRivalIndex - 1][entry] = indexBuffer.toString();
                        scoreBuffer.setLength(0);
                        GS60_Android_Main.game.appendPart(entry * 3 + 1, scoreBuffer);
                        altTimes[variant][currentRivalIndex - 1][entry] = GameState.parseIntOr(0, scoreBuffer);
                        scoreBuffer.setLength(0);
                        GS60_Android_Main.game.appendPart(entry * 3 + 2, scoreBuffer);
                        altRankValues[variant][currentRivalIndex - 1][entry] = (short) GameState.parseIntOr(0, scoreBuffer);
                    }

                    if (rankTableD[variant][currentRivalIndex - 1] == 0) {
                        rankTableD[variant][currentRivalIndex - 1] = friendCounts2[variant][currentRivalIndex - 1];
                    }
                } else {
                    GS60_Android_Main.game.splitParts(friendScoreTag, dataKey);

                    for (int entry = 0; entry < altNameCounts[variant][currentRivalIndex - 1]; entry++) {
                        indexBuffer.setLength(0);
                        GS60_Android_Main.game.appendPart(entry * 3, indexBuffer);
                        altLabelTexts[variant][currentRivalIndex - 1][entry] = indexBuffer.toString();
                        scoreBuffer.setLength(0);
                        GS60_Android_Main.game.appendPart(entry * 3 + 1, scoreBuffer);
                        altScores[variant][currentRivalIndex - 1][entry] = GameState.parseIntOr(0, scoreBuffer);
                        scoreBuffer.setLength(0);
                        GS60_Android_Main.game.appendPart(entry * 3 + 2, scoreBuffer);
                        altRanks[variant][currentRivalIndex - 1][entry] = (short) GameState.parseIntOr(0, scoreBuffer);
                    }

                    if (friendCounts[variant][currentRivalIndex - 1] == 0) {
                        friendCounts[variant][currentRivalIndex - 1] = altNameCounts[variant][currentRivalIndex - 1];
                    }
                }

                if (currentRivalIndex == 1) {
                    keyBuffer.setLength(0);
                    keyBuffer.append("friend_ghost_");
                    keyBuffer.append((char) rivalVariant);
                    keyBuffer.append(currentRivalIndex);
                    String friendGhostTag = keyBuffer.toString();
                    if (sort) {
                        GS60_Android_Main.game.splitParts(friendGhostTag, dataKey);

                        for (int entry = 0; entry < friendCounts2[variant][currentRivalIndex - 1]; entry++) {
                            for (int i = 0; i < 3; i++) {
                                scoreBuffer.setLength(0);
                                GS60_Android_Main.game.appendPart(entry * 3 + i, scoreBuffer);
                                klondikeAltScores[variant][i][entry] = GameState.parseIntOr(0, scoreBuffer);
                            }
                        }
                    } else {
                        GS60_Android_Main.game.splitParts(friendGhostTag, dataKey);

                        for (int entry = 0; entry < altNameCounts[variant][currentRivalIndex - 1]; entry++) {
                            for (int i = 0; i < 3; i++) {
                                scoreBuffer.setLength(0);
                                GS60_Android_Main.game.appendPart(entry * 3 + i, scoreBuffer);
                                friendCoords[variant][i][entry] = GameState.parseIntOr(0, scoreBuffer);
                            }
                        }
                    }
                }

                if (!sort) {
                    friendsChanged = true;
                }
            }

            if (sort) {
                bestScores3[variant][currentRivalIndex - 1] = 0;
                bestIndexes[variant][currentRivalIndex - 1] = 0;

                for (int entry = 0; entry < friendCounts2[variant][currentRivalIndex - 1]; entry++) {
                    if (Objects.compare(GS60_Android_Main.game.playerTag, altLabels[variant][currentRivalIndex - 1][entry], new TextComparator(21)) == 0) {
                        bestIndexes[variant][currentRivalIndex - 1] = entry;
                        break;
                    }
                }

                // Move the player's entry above others with the same score
                int index = bestIndexes[variant][currentRivalIndex - 1];

                while (index > 0 && altTimes[variant][currentRivalIndex - 1][index - 1] == altTimes[variant][currentRivalIndex - 1][index]) {
                    String tmpName = altLabels[variant][currentRivalIndex - 1][index];
                    altLabels[variant][currentRivalIndex - 1][index] = altLabels[variant][currentRivalIndex - 1][index - 1];
                    altLabels[variant][currentRivalIndex - 1][index - 1] = tmpName;
                    short tmp2 = altRankValues[variant][currentRivalIndex - 1][index];
                    altRankValues[variant][currentRivalIndex - 1][index] = altRankValues[variant][currentRivalIndex - 1][index - 1];
                    altRankValues[variant][currentRivalIndex - 1][index - 1] = tmp2;
                    if (currentRivalIndex == 1) {
                        int tmpG = klondikeAltScores[variant][0][index];
                        klondikeAltScores[variant][0][index] = klondikeAltScores[variant][0][index - 1];
                        klondikeAltScores[variant][0][index - 1] = tmpG;
                        tmpG = klondikeAltScores[variant][1][index];
                        klondikeAltScores[variant][1][index] = klondikeAltScores[variant][1][index - 1];
                        klondikeAltScores[variant][1][index - 1] = tmpG;
                        tmpG = klondikeAltScores[variant][2][index];
                        klondikeAltScores[variant][2][index] = klondikeAltScores[variant][2][index - 1];
                        klondikeAltScores[variant][2][index - 1] = tmpG;
                    }

                    --index;
                }

                for (int entry = 0; entry < friendCounts2[variant][currentRivalIndex - 1]; entry++) {
                    if (Objects.compare(GS60_Android_Main.game.playerTag, altLabels[variant][currentRivalIndex - 1][entry], new TextComparator(21)) == 0) {
                        bestScores3[variant][currentRivalIndex - 1] = altRankValues[variant][currentRivalIndex - 1][entry];
                        bestIndexes[variant][currentRivalIndex - 1] = entry;
                        break;
                    }
                }
            } else {
                friendCombos[variant][currentRivalIndex - 1] = 0;
                altIndexes[variant][currentRivalIndex - 1] = -1;

                for (int entry = 0; entry < altNameCounts[variant][currentRivalIndex - 1]; entry++) {
                    if (Objects.compare(GS60_Android_Main.game.playerTag, altLabelTexts[variant][currentRivalIndex - 1][entry], new TextComparator(21)) == 0) {
                        altIndexes[variant][currentRivalIndex - 1] = entry;
                        break;
                    }
                }

                // Move the player's entry above others with the same score
                int index = altIndexes[variant][currentRivalIndex - 1];

                while (index > 0 && altScores[variant][currentRivalIndex - 1][index - 1] == altScores[variant][currentRivalIndex - 1][index]) {
                    String tmpName = altLabelTexts[variant][currentRivalIndex - 1][index];
                    altLabelTexts[variant][currentRivalIndex - 1][index] = altLabelTexts[variant][currentRivalIndex - 1][index - 1];
                    altLabelTexts[variant][currentRivalIndex - 1][index - 1] = tmpName;
                    short tmp2 = altRanks[variant][currentRivalIndex - 1][index];
                    altRanks[variant][currentRivalIndex - 1][index] = altRanks[variant][currentRivalIndex - 1][index - 1];
                    altRanks[variant][currentRivalIndex - 1][index - 1] = tmp2;
                    if (currentRivalIndex == 1) {
                        int tmpG = friendCoords[variant][0][index];
                        friendCoords[variant][0][index] = friendCoords[variant][0][index - 1];
                        friendCoords[variant][0][index - 1] = tmpG;
                        tmpG = friendCoords[variant][1][index];
                        friendCoords[variant][1][index] = friendCoords[variant][1][index - 1];
                        friendCoords[variant][1][index - 1] = tmpG;
                        tmpG = friendCoords[variant][2][index];
                        friendCoords[variant][2][index] = friendCoords[variant][2][index - 1];
                        friendCoords[variant][2][index - 1] = tmpG;
                    }

                    --index;
                }

                for (int entry = 0; entry < altNameCounts[variant][currentRivalIndex - 1]; entry++) {
                    if (Objects.compare(GS60_Android_Main.game.playerTag, altLabelTexts[variant][currentRivalIndex - 1][entry], new TextComparator(21)) == 0) {
                        friendCombos[variant][currentRivalIndex - 1] = altRanks[variant][currentRivalIndex - 1][entry];
                        altIndexes[variant][currentRivalIndex - 1] = entry;
                        break;
                    }
                }
            }
        }

    }
}
