package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * Draws the leaderboard's top-score panel and team-information panel.
 * Uses appendBillions(StringBuffer, long) and loadTeamMenuIcon(int), declared elsewhere in the class.
 */
public final class LeaderboardScreen extends BaseScreen {
	public int adjustedRank;
	public boolean showPrevious;
	public int panelState;
	public int panelMode;
	public TiledTexture flagStrokeImage;
	public Layout firstRecord;
	public TiledTexture spareImage;
	public TiledTexture extraImage;
	public int panelCounter;
	public Layout allTimeBestLayout;
	public TiledTexture infoButtonImage2;
	public int factIndex;
	/**
	 * Each of these has two slots, indexed as in drawTeamInfo: 0 when showing previous results, 1
	 * for current.
	 */
	public final int[] cursorIndex = new int[2];
	public final long[] cursorKeys = new long[2];
	public final int[] boardSizes;
	public final int[] contributorW1Stats;
	public final long[] bestScores;
	public final int[] bestRanks;
	public final String[] bestDates;
	public final int[][] scoreGrid;
	public final TiledTexture[] flagImages;
	public boolean enabled;
	public Layout mainLayout;
	public int columnCount;
	public JSONObject teamData;

	/**
	 * Draws the all-time best panel for the current column: the score, then rank and date when the
	 * score is positive, then the info button.
	 */
	public final void drawTopScores(int x, int y, int width) {
		// One buffer is reused for every text line and cleared with setLength(0) before each.
		StringBuffer buffer = new StringBuffer(1024);
		int baseW = GS60_Android_Main.game.assets.getInt(allTimeBestLayout, "Width", 0);
		// This is the scale factor in 14-bit fixed point, where 16384 means 1.0. A width of 540
		// over a base width of 1080 gives 8192, which is half size. The layout Width must be
		// nonzero, because the lookup default of 0 makes this division throw ArithmeticException.
		int scaleQ = (width << 14) / baseW;
		// The transform scales the layout about the top-centre point (x + width/2, y) and must be
		// set before drawLayout.
		GS60_Android_Main.game.graphics.setTransform(scaleQ, scaleQ, (x + (width / 2)) << 14, y << 14, 0);
		GS60_Android_Main.game.assets.drawLayout(this.allTimeBestLayout, x + (width / 2), y, 3);
		// Flushing here finishes the scaled layout before the text and button are drawn.
		GS60_Android_Main.game.graphics.flush();
		AssetLoader.Reader reader2 = GS60_Android_Main.game.assets;
		int w = x + (width / 2);
		// Positions come from the layout in base units scaled to width. X values are offset from
		// the panel's centre and y values from its top, while sizes (indices 2 and 3) are only
		// scaled.
		int w2 = MathUtil.Interpolator.scaleLookupOffset(reader2, this.allTimeBestLayout, "Top_Score_Textbox", 0, width,
				baseW, w);
		AssetLoader.Reader reader4 = GS60_Android_Main.game.assets;
		int w3 = MathUtil.Interpolator.scaleLookupOffset(reader4, this.allTimeBestLayout, "Top_Score_Textbox", 1, width,
				baseW, y);
		AssetLoader.Reader reader5 = GS60_Android_Main.game.assets;
		int w4 = MathUtil.Interpolator.scaleLookup(reader5, this.allTimeBestLayout, "Top_Score_Textbox", 2, width, baseW);
		AssetLoader.Reader reader6 = GS60_Android_Main.game.assets;
		int h = MathUtil.Interpolator.scaleLookup(reader6, this.allTimeBestLayout, "Top_Score_Textbox", 3, width, baseW);
		buffer.setLength(0);
		// These arrays are read at columnCount - 1, so columnCount must be at least 1. The score
		// line is always drawn, even for 0.
		appendBillions(buffer, this.bestScores[this.columnCount - 1]);
		GS60_Android_Main.game.backgroundPainter.setColor(0, 16777215);
		GS60_Android_Main.game.drawScaledText(buffer.toString(), w2, w3, w4, h, 1);
		// The rank and date lines appear only for a positive best score.
		if (this.bestScores[this.columnCount - 1] > 0) {
			AssetLoader.Reader reader8 = GS60_Android_Main.game.assets;
			int w5 = x + (width / 2);
			int w6 = MathUtil.Interpolator.scaleLookupOffset(reader8, this.allTimeBestLayout, "Details_Name_Textboxes", 0,
					width, baseW, w5);
			AssetLoader.Reader reader10 = GS60_Android_Main.game.assets;
			int w7 = MathUtil.Interpolator.scaleLookupOffset(reader10, this.allTimeBestLayout, "Details_Name_Textboxes", 1,
					width, baseW, y);
			AssetLoader.Reader reader11 = GS60_Android_Main.game.assets;
			int w8 = MathUtil.Interpolator.scaleLookup(reader11, this.allTimeBestLayout, "Details_Name_Textboxes", 2, width, baseW);
			AssetLoader.Reader reader12 = GS60_Android_Main.game.assets;
			int h2 = MathUtil.Interpolator.scaleLookup(reader12, this.allTimeBestLayout, "Details_Name_Textboxes", 3, width, baseW);
			GS60_Android_Main.game.backgroundPainter.setColor(0, 6433051);
			GS60_Android_Main.game.drawScaledText("this score ranked:", w6, w7, w8, h2, 1);
			buffer.setLength(0);
			buffer.append(this.bestRanks[this.columnCount - 1]);
			// Ordinal suffix; 11th, 12th and 13th (also 111th, 112th, ...) take "th"
			if ((this.bestRanks[this.columnCount - 1] % 10) == 1
					&& (this.bestRanks[this.columnCount - 1] % 100) != 11) {
				buffer.append("st");
			} else if ((this.bestRanks[this.columnCount - 1] % 10) == 2
					&& (this.bestRanks[this.columnCount - 1] % 100) != 12) {
				buffer.append("nd");
			} else if ((this.bestRanks[this.columnCount - 1] % 10) == 3
					&& (this.bestRanks[this.columnCount - 1] % 100) != 13) {
				buffer.append("rd");
			} else {
				buffer.append("th");
			}
			buffer.append(" place");
			AssetLoader.Reader reader14 = GS60_Android_Main.game.assets;
			int w9 = x + (width / 2);
			int w10 = MathUtil.Interpolator.scaleLookupOffset(reader14, this.allTimeBestLayout, "Details_Value_Textboxes", 0,
					width, baseW, w9);
			AssetLoader.Reader reader16 = GS60_Android_Main.game.assets;
			int w11 = MathUtil.Interpolator.scaleLookupOffset(reader16, this.allTimeBestLayout, "Details_Value_Textboxes", 1,
					width, baseW, y);
			AssetLoader.Reader reader17 = GS60_Android_Main.game.assets;
			int w12 = MathUtil.Interpolator.scaleLookup(reader17, this.allTimeBestLayout, "Details_Value_Textboxes", 2, width,
					baseW);
			AssetLoader.Reader reader18 = GS60_Android_Main.game.assets;
			int h3 = MathUtil.Interpolator.scaleLookup(reader18, this.allTimeBestLayout, "Details_Value_Textboxes", 3, width,
					baseW);
			GS60_Android_Main.game.drawScaledText(buffer.toString(), w10, w11, w12, h3, 1);
			AssetLoader.Reader reader20 = GS60_Android_Main.game.assets;
			int w13 = x + (width / 2);
			int w14 = MathUtil.Interpolator.scaleLookupOffset(reader20, this.allTimeBestLayout, "Details_Name_Textboxes", 4,
					width, baseW, w13);
			AssetLoader.Reader reader22 = GS60_Android_Main.game.assets;
			int w15 = MathUtil.Interpolator.scaleLookupOffset(reader22, this.allTimeBestLayout, "Details_Name_Textboxes", 5,
					width, baseW, y);
			AssetLoader.Reader reader23 = GS60_Android_Main.game.assets;
			int w16 = MathUtil.Interpolator.scaleLookup(reader23, this.allTimeBestLayout, "Details_Name_Textboxes", 6, width, baseW);
			AssetLoader.Reader reader24 = GS60_Android_Main.game.assets;
			int h4 = MathUtil.Interpolator.scaleLookup(reader24, this.allTimeBestLayout, "Details_Name_Textboxes", 7, width, baseW);
			GS60_Android_Main.game.drawScaledText("on:", w14, w15, w16, h4, 1);
			AssetLoader.Reader reader26 = GS60_Android_Main.game.assets;
			int w17 = x + (width / 2);
			int w18 = MathUtil.Interpolator.scaleLookupOffset(reader26, this.allTimeBestLayout, "Details_Value_Textboxes", 4,
					width, baseW, w17);
			AssetLoader.Reader reader28 = GS60_Android_Main.game.assets;
			int w19 = MathUtil.Interpolator.scaleLookupOffset(reader28, this.allTimeBestLayout, "Details_Value_Textboxes", 5,
					width, baseW, y);
			AssetLoader.Reader reader29 = GS60_Android_Main.game.assets;
			int w20 = MathUtil.Interpolator.scaleLookup(reader29, this.allTimeBestLayout, "Details_Value_Textboxes", 6, width,
					baseW);
			AssetLoader.Reader reader30 = GS60_Android_Main.game.assets;
			int h5 = MathUtil.Interpolator.scaleLookup(reader30, this.allTimeBestLayout, "Details_Value_Textboxes", 7, width,
					baseW);
			GS60_Android_Main.game.drawScaledText(this.bestDates[this.columnCount - 1], w18, w19,
					w20, h5, 1);
		}
		AssetLoader.Reader reader32 = GS60_Android_Main.game.assets;
		int w21 = x + (width / 2);
		int w22 = MathUtil.Interpolator.scaleLookupOffset(reader32, this.allTimeBestLayout, "AllTime_Best_Info_Button_Image",
				0, width, baseW, w21);
		AssetLoader.Reader reader34 = GS60_Android_Main.game.assets;
		int w23 = MathUtil.Interpolator.scaleLookupOffset(reader34, this.allTimeBestLayout, "AllTime_Best_Info_Button_Image",
				1, width, baseW, y);
		AssetLoader.Reader reader35 = GS60_Android_Main.game.assets;
		int w24 = MathUtil.Interpolator.scaleLookup(reader35, this.allTimeBestLayout, "AllTime_Best_Info_Button_Image", 2,
				width, baseW);
		AssetLoader.Reader reader36 = GS60_Android_Main.game.assets;
		int h6 = MathUtil.Interpolator.scaleLookup(reader36, this.allTimeBestLayout, "AllTime_Best_Info_Button_Image", 3,
				width, baseW);
		GS60_Android_Main.game.drawRotatedBox(w22, w23, w24, h6, w22, w23, w24, h6, 74006, 50, 0, 0,
				GS60_Android_Main.game.screenWidth * 2, 0,
				GS60_Android_Main.game.screenHeight * 2, 792);
		// The info icon texture is created once and reloaded whenever it reports not loaded.
		// drawTeamInfo shares the same field.
		if (this.infoButtonImage2 == null || !this.infoButtonImage2.loaded) {
			if (this.infoButtonImage2 == null) {
				this.infoButtonImage2 = new TiledTexture();
			}
			this.infoButtonImage2.loadFromPath("/info_icon_button.png");
		}
		// Corners go top-left, top-right, bottom-left, bottom-right in 14-bit fixed point,
		// sampling the whole texture with a 0xFFFFFF tint.
		GS60_Android_Main.game.graphics.drawQuad(this.infoButtonImage2, w22 << 14,
				w23 << 14, (w22 + w24) << 14,
				w23 << 14, w22 << 14,
				(w23 + h6) << 14, (w22 + w24) << 14,
				(w23 + h6) << 14, 0, 0,
				this.infoButtonImage2.width << 14,
				this.infoButtonImage2.height << 14, 16777215);
		GS60_Android_Main.game.graphics.flush();
	}

	/** Draws the team information panel. */
	public final void drawTeamInfo(int x, int y, int width, int height) {
		StringBuffer buffer = new StringBuffer(1024);
		int baseW = GS60_Android_Main.game.assets.getInt(this.firstRecord, "Width", 0);
		// Slot 0 of cursorIndex and cursorKeys holds the previous results and slot 1 the current
		// ones. This picks the rank and score shown below.
		int cursor = this.showPrevious ? 0 : 1;
		// The filled band is 210/431 of the panel height; for example, 431 gives 210 and 862 gives
		// 420.
		GS60_Android_Main.game.graphics.fillRegion(x, androidx.compose.ui.input.pointer.a_2.F(height, 221, 431, y), width,
				(height * 210) / 431, 70121, 792);
		int scaleQ = (width << 14) / baseW;
		GS60_Android_Main.game.graphics.setTransform(scaleQ, scaleQ, (x + (width / 2)) << 14, y << 14, 0);
		GS60_Android_Main.game.assets.drawLayout(this.firstRecord, x + (width / 2), y, 3);
		GS60_Android_Main.game.graphics.flush();
		int flagIdx = loadTeamMenuIcon(this.columnCount);
		int dstX = MathUtil.Interpolator.scaleLookupOffset(GS60_Android_Main.game.assets, this.firstRecord, "Team_State_Flag_Image",
				0, width, baseW, x + (width / 2));
		int dstY = MathUtil.Interpolator.scaleLookupOffset(GS60_Android_Main.game.assets, this.firstRecord, "Team_State_Flag_Image",
				1, width, baseW, y);
		int dstW = MathUtil.Interpolator.scaleLookup(GS60_Android_Main.game.assets, this.firstRecord, "Team_State_Flag_Image", 2,
				width, baseW);
		int dstH = MathUtil.Interpolator.scaleLookup(GS60_Android_Main.game.assets, this.firstRecord, "Team_State_Flag_Image", 3,
				width, baseW);
		// The stroke image is loaded lazily like the info icon and reused across draws.
		if (this.flagStrokeImage == null || !this.flagStrokeImage.loaded) {
			if (this.flagStrokeImage == null) {
				this.flagStrokeImage = new TiledTexture();
			}
			this.flagStrokeImage.loadFromPath("/menu__flag_stroke_color.png");
		}
		GS60_Android_Main.game.drawLayeredSprite(this.flagImages[flagIdx], this.flagStrokeImage,
				dstX << 14, dstY << 14,
				dstW << 14, dstH << 14,
				16756492, 0, 0, -1);
		int r1X = MathUtil.Interpolator.scaleLookupOffset(GS60_Android_Main.game.assets, this.firstRecord, "Team_Current_Rank_Textboxes",
				0, width, baseW, x + (width / 2));
		int r1Y = MathUtil.Interpolator.scaleLookupOffset(GS60_Android_Main.game.assets, this.firstRecord, "Team_Current_Rank_Textboxes",
				1, width, baseW, y);
		int r1W = MathUtil.Interpolator.scaleLookup(GS60_Android_Main.game.assets, this.firstRecord, "Team_Current_Rank_Textboxes", 2,
				width, baseW);
		int r1H = MathUtil.Interpolator.scaleLookup(GS60_Android_Main.game.assets, this.firstRecord, "Team_Current_Rank_Textboxes", 3,
				width, baseW);
		GS60_Android_Main.game.backgroundPainter.setColor(0, 11225861);
		buffer.setLength(0);
		buffer.append("Rank: ");
		buffer.append(this.cursorIndex[cursor]);
		GS60_Android_Main.game.drawScaledText(buffer.toString(), r1X, r1Y, r1W, r1H, 0);
		// Each textbox entry holds four values per box (x, y, width, height), so box k uses
		// indices 4k to 4k+3. This is the second box; the third uses 8 to 11.
		r1X = MathUtil.Interpolator.scaleLookupOffset(GS60_Android_Main.game.assets, this.firstRecord, "Team_Current_Rank_Textboxes",
				4, width, baseW, x + (width / 2));
		r1Y = MathUtil.Interpolator.scaleLookupOffset(GS60_Android_Main.game.assets, this.firstRecord, "Team_Current_Rank_Textboxes",
				5, width, baseW, y);
		r1W = MathUtil.Interpolator.scaleLookup(GS60_Android_Main.game.assets, this.firstRecord, "Team_Current_Rank_Textboxes", 6,
				width, baseW);
		r1H = MathUtil.Interpolator.scaleLookup(GS60_Android_Main.game.assets, this.firstRecord, "Team_Current_Rank_Textboxes", 7,
				width, baseW);
		GS60_Android_Main.game.backgroundPainter.setColor(0, 11225861);
		buffer.setLength(0);
		buffer.append("Adjusted Rank: ");
		appendBillions(buffer, this.adjustedRank);
		GS60_Android_Main.game.drawScaledText(buffer.toString(), r1X, r1Y, r1W, r1H, 0);
		r1X = MathUtil.Interpolator.scaleLookupOffset(GS60_Android_Main.game.assets, this.firstRecord, "Team_Current_Rank_Textboxes",
				8, width, baseW, x + (width / 2));
		r1Y = MathUtil.Interpolator.scaleLookupOffset(GS60_Android_Main.game.assets, this.firstRecord, "Team_Current_Rank_Textboxes",
				9, width, baseW, y);
		r1W = MathUtil.Interpolator.scaleLookup(GS60_Android_Main.game.assets, this.firstRecord, "Team_Current_Rank_Textboxes",
				10, width, baseW);
		r1H = MathUtil.Interpolator.scaleLookup(GS60_Android_Main.game.assets, this.firstRecord, "Team_Current_Rank_Textboxes",
				11, width, baseW);
		GS60_Android_Main.game.backgroundPainter.setColor(0, 11225861);
		buffer.setLength(0);
		// Previous results take the count from contributorW1Stats, current ones from boardSizes.
		int played = this.showPrevious ? this.contributorW1Stats[this.columnCount - 1]
				: this.boardSizes[this.columnCount - 1];
		// A team with a positive score never shows "0 playing" or "0 played"; the count is raised
		// to 1.
		if (played == 0 && this.cursorKeys[cursor] > 0) {
			played = 1;
		}
		appendBillions(buffer, played);
		buffer.append(this.showPrevious ? " played" : " playing");
		GS60_Android_Main.game.drawScaledText(buffer.toString(), r1X, r1Y, r1W, r1H, 0);
		r1X = MathUtil.Interpolator.scaleLookupOffset(GS60_Android_Main.game.assets, this.firstRecord, "Team_Current_Score_Textbox",
				0, width, baseW, x + (width / 2));
		r1Y = MathUtil.Interpolator.scaleLookupOffset(GS60_Android_Main.game.assets, this.firstRecord, "Team_Current_Score_Textbox",
				1, width, baseW, y);
		r1W = MathUtil.Interpolator.scaleLookup(GS60_Android_Main.game.assets, this.firstRecord, "Team_Current_Score_Textbox", 2,
				width, baseW);
		r1H = MathUtil.Interpolator.scaleLookup(GS60_Android_Main.game.assets, this.firstRecord, "Team_Current_Score_Textbox", 3,
				width, baseW);
		GS60_Android_Main.game.backgroundPainter.setColor(0, 11225861);
		buffer.setLength(0);
		appendBillions(buffer, this.cursorKeys[cursor]);
		GS60_Android_Main.game.drawScaledText(buffer.toString(), r1X, r1Y, r1W, r1H, 1);
		r1X = MathUtil.Interpolator.scaleLookupOffset(GS60_Android_Main.game.assets, this.firstRecord, "Fun_Facts_Text_Box", 0,
				width, baseW, x + (width / 2));
		r1Y = MathUtil.Interpolator.scaleLookupOffset(GS60_Android_Main.game.assets, this.firstRecord, "Fun_Facts_Text_Box", 1,
				width, baseW, y);
		r1W = MathUtil.Interpolator.scaleLookup(GS60_Android_Main.game.assets, this.firstRecord, "Fun_Facts_Text_Box", 2, width, baseW);
		r1H = MathUtil.Interpolator.scaleLookup(GS60_Android_Main.game.assets, this.firstRecord, "Fun_Facts_Text_Box", 3, width, baseW);
		// The line gap scales with the box height at 34/155, so a 310-pixel box gives 68.
		int lineGap = (34 * r1H) / 155;
		GS60_Android_Main.game.backgroundPainter.setColor(0, 2624000);
		buffer.setLength(0);
		// Fact 0 comes from TeamFacts. Fact n above 0 is element n-1 of this team's
		// TeamAdditionalFacts list, so factIndex 2 reads element 1. Unlike the arrays above, both
		// lists are indexed by columnCount itself.
		if (this.factIndex == 0) {
			buffer.append((String) ((JSONArray) this.teamData.opt("TeamFacts")).opt(this.columnCount));
		} else {
			buffer.append((String) ((JSONArray) ((JSONArray) this.teamData.opt("TeamAdditionalFacts"))
					.opt(this.columnCount)).opt(this.factIndex - 1));
		}
		// The starting size is one eighth of the font size.
		int fs = GS60_Android_Main.game.font.size >> 3;
		int r3 = 0;
		// Shrink the text (and, after two tries, the line gap) until the fact fits the box height
		for (;;) {
			// This first call only measures (false), at the origin, with the box width and the
			// full screen height as limits. The result must be strictly below the box height
			// before the same text is drawn for real.
			int pass2 = GS60_Android_Main.game.measureScaledText(false, buffer.toString(), 0, 0,
					r1W, GS60_Android_Main.game.screenHeight, fs, 0, 0, lineGap);
			if (pass2 < r1H) {
				GS60_Android_Main.game.measureScaledText(true, buffer.toString(), r1X,
						MathUtil.Interpolator.offsetQuotient(r1H, pass2, 2, r1Y), r1W,
						GS60_Android_Main.game.screenHeight, fs, 0, 0, lineGap);
				// The info button is drawn only after the fact fits. The box variables are reused
				// for its rectangle, and the method returns from inside the loop.
				r1X = MathUtil.Interpolator.scaleLookupOffset(GS60_Android_Main.game.assets, this.firstRecord,
						"Team_Rank_Info_Button_Image", 0, width, baseW, x + (width / 2));
				r1Y = MathUtil.Interpolator.scaleLookupOffset(GS60_Android_Main.game.assets, this.firstRecord,
						"Team_Rank_Info_Button_Image", 1, width, baseW, y);
				r1W = MathUtil.Interpolator.scaleLookup(GS60_Android_Main.game.assets, this.firstRecord,
						"Team_Rank_Info_Button_Image", 2, width, baseW);
				r1H = MathUtil.Interpolator.scaleLookup(GS60_Android_Main.game.assets, this.firstRecord,
						"Team_Rank_Info_Button_Image", 3, width, baseW);
				if (this.infoButtonImage2 == null || !this.infoButtonImage2.loaded) {
					if (this.infoButtonImage2 == null) {
						this.infoButtonImage2 = new TiledTexture();
					}
					this.infoButtonImage2.loadFromPath("/info_icon_button.png");
				}
				GS60_Android_Main.game.drawRotatedBox(r1X, r1Y, r1W, r1H, r1X, r1Y, r1W, r1H, 74001,
						50, 0, 0, GS60_Android_Main.game.screenWidth * 2, 0,
						GS60_Android_Main.game.screenHeight * 2, 792);
				GS60_Android_Main.game.graphics.drawQuad(this.infoButtonImage2,
						r1X << 14, r1Y << 14,
						(r1X + r1W) << 14, r1Y << 14,
						r1X << 14, (r1Y + r1H) << 14,
						(r1X + r1W) << 14,
						(r1Y + r1H) << 14, 0, 0,
						this.infoButtonImage2.width << 14,
						this.infoButtonImage2.height << 14, 16777215);
				GS60_Android_Main.game.graphics.flush();
				return;
			}
			// Each failed fit halves the font size. The line gap shrinks to nine tenths only from
			// the third failed pass on, because r3 is checked before it is incremented. Example:
			// fs 40 becomes 20, then 10, and only then does a gap of 68 become 61.
			fs /= 2;
			if (r3 >= 2) {
				lineGap = (lineGap * 9) / 10;
			}
			r3++;
		}
	}

}
