/*
 * Loads a bitmap font from an asset: a bit-packed header and per-character metrics table, followed
 * by embedded image data that decodeNextFrame later turns into TiledTexture cells. load must run
 * first, since it fills the metric arrays, records where the images begin (IMGStart, in bits) and
 * keeps the raw bytes in data. measureText and parseTag read those metrics and inline brace tags,
 * with parseTag using parseNumber and fillRegion for overlay regions. selectFrameByColor and its
 * wrappers pick currentFrame by colour, and release frees the textures, the arrays and data.
 */
package app.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.particle.BitReader;
import app.player.Layout;
import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;

public final class Font
{

	/**
	 * Reads the file under AssetStore.lock and parses it from bit 0. A first byte of 3 means a
	 * header with flags and spacing follows; any other value is consumed, and the next byte is
	 * read as size.
	 */
	public final void load(String filename)
	{
		int indexBits;
		int YMaxBelowBaseline,YMinBelowBaseline;
		currentFrame = 0;
		spacing = 127;
		transparent = false;
		frameCount = 1;
		byte[] bytes;
		synchronized(AssetStore.lock)
		{
			 bytes = data = AssetStore.loadBytes(filename, false);
		}
		BitReader ds = new BitReader();
		ds.data = bytes;
		ds.bitPos = 0;
		ds.bytePos = 0;
		if(ds.readBits(8)==3)
		{
			int headSize = ds.readBits(8);

			/* Header flags */
			int headFlags = (byte)ds.readBits(8);
				transparent = (headFlags&(1<<1))!=0;

			/* Character spacing */
			spacing =(byte) ds.readBits(8);

			/* Skip the rest of the header */
			for (int i = 2; i < headSize; ++i)
			{
				// Starts at 2 because flags and spacing are two of the headSize bytes; e.g.
				// headSize 5 skips three more.
				ds.readBits(8);
			}
		}
		size = ds.readBits(8);
		YMinBelowBaseline = ds.readBits(8);
		YMaxBelowBaseline = ds.readBits(8);
		
		cellsPerFrame = ds.readBits(8);
		// Each field width is a 4-bit count, so every per-character field is 0 to 15 bits wide.
		int originYBits = ds.readBits(4);
		int advanceBits = ds.readBits(4);
		int widthBits = ds.readBits(4);
		int heightBits = ds.readBits(4);
		int bearingBits = ds.readBits(4);

		// 127 marks spacing as unset; the default grows with size, e.g. size 24 gives (24+12)/12 =
		// 3.
		if( spacing == 127 ) {
			spacing = (size+12)/12;
		}

		// bits needed to store a cell index
		indexBits = 1;
		// Smallest count, at least 1, with 2^indexBits >= cellsPerFrame; e.g. 5 cells need 3 bits,
		// and 1 or 2 cells need 1.
		while (((1<<indexBits) < cellsPerFrame))
			indexBits++;
		firstChar = ds.readBits(8);
		lastChar = ds.readBits(8);
		
		// One slot per code from firstChar to lastChar inclusive; e.g. 32..126 gives 95 slots.
		LastXIndex = (lastChar - firstChar) + 1;
		originX = new short[LastXIndex];
		originY = new short[LastXIndex];
		advance = new short[LastXIndex];
		widths = new short[LastXIndex];
		heights = new short[LastXIndex];
		bearings = new short[LastXIndex];
		// Sized 1 to match frameCount, because decodeNextFrame and selectFrameByColor index these
		// arrays by frame.
		transparentColor = new int[1];
		transparentTint = new int[1];
		transparentValid = new boolean[1];
		transparentColor[0] = 0;
		transparentTint[0] = 0;
		transparentValid[0] = false;
		
		frames = new TiledTexture[cellsPerFrame];
		
		int i = 0;
		while(i < LastXIndex) {
			// A 1-bit flag says whether a record follows; absent characters keep zero metrics and
			// measure as width 0.
			if (ds.readBits(1)!=0)
			{
				// The first field is read with indexBits, the width of a cell index, unlike the
				// others, which use the 4-bit widths.
				short oX = (short)ds.readBits(indexBits);
				originX[i] = oX;
				short oY = (short)ds.readBits(originYBits);
				originY[i] = oY;
				short aD = (short)ds.readBits(advanceBits);
				advance[i] = aD;
				short w = (short)ds.readBits(widthBits);
				widths[i] = w;
				short h = (short)ds.readBits(heightBits);
				heights[i] = h;
				short b = (short)ds.readBits(bearingBits);
				bearings[i] = b;
			}
			else widths[i] = 0;
			i++;
		}
		
		// Pads the lower extent to three quarters of the upper one and grows size by the same gap;
		// e.g. YMin 20, YMax 10 gives 15-10=5, so size+5 and YMax 15. BelowBaselineCorrection is
		// set only on this path.
		if ((YMaxBelowBaseline)<((YMinBelowBaseline)*3/4))
		{
			BelowBaselineCorrection=(((YMinBelowBaseline)*3/4) - (YMaxBelowBaseline));
			size = ((size) + ((((YMinBelowBaseline)*3/4) - (YMaxBelowBaseline))));
			YMaxBelowBaseline= (((YMinBelowBaseline)*3/4));
		
		}
		// Bottom pad the other way; e.g. YMin 4, YMax 12 adds 9-4=5 to size.
		if( (YMinBelowBaseline) < ((YMaxBelowBaseline)*3/4) ) {
			size += (((YMaxBelowBaseline)*3/4) - (YMinBelowBaseline)); // bottom pad
		}

		// The image data starts on a byte boundary, so a partly read byte is skipped.
		if (ds.bitPos!=0) { ds.bytePos++; ds.bitPos=0;}; //advance to next byte

		IMGStart = ds.bytePos;
		// IMGStart is a bit offset (bytes*8 + bitPos, where bitPos is 0 after the alignment);
		// decodeNextFrame splits it back with >>3 and &7.
		IMGStart = ((IMGStart << 3 ) + (ds.bitPos ));
		
		maxWidth = 0;
		
		for (char c = '0'; c <= '9'; ++c) 
		{
			// Codes above lastChar use the slot of code 63, the same fallback measureText uses.
			int idx = c<=lastChar ? c-firstChar : (63-firstChar);
			if (widths[idx] > maxWidth)
				maxWidth = widths[idx];
		}
		
		dirty = false;
	}
	
	/**
	 * Clears game.cardTheme if it still points at this font, releases each texture's tiles before
	 * dropping the arrays, and drops data last through asBoolean.
	 */
	public final void release()
	{
		if (GS60_Android_Main.game.cardTheme == this) GS60_Android_Main.game.cardTheme = null;
		transparentColor = null;
		transparentTint = null;
		transparentValid = null;
		originX = null;
		originY = null;
		advance = null;
		widths = null;
		heights = null;
		bearings=null;
		if(frames!=null)
		{
			for(int i=0;i<cellsPerFrame*frameCount;i++)
			{
				if(frames[i]!=null)frames[i].releaseTiles();
			}
		}
		frames = null;
		asBoolean();
	}

 	/**
 	 * Sums widths over str[offset, offset+length). A tag from '{' to '}' adds nothing, because the
 	 * inner loop stops on '}' and the for step moves past it. When the game's hasOverlay is set,
 	 * every digit counts as maxWidth so numbers keep a fixed width. Spacing is added between
 	 * measured characters: widths 5 and 6 with spacing 2 give 13.
 	 */
 	public final int measureText(int offset, int length, String str)
	{
		int w = 0;
		int charsMeasured = 0;
		boolean isOverlay = GS60_Android_Main.game.hasOverlay;
		for (int i = offset; i < (offset + length); ++i)
		{
			char ch = str.charAt(i);
			if (ch == '{')
			{
				while (i < (offset + length) && '}' != str.charAt(i)) ++i;
			}
			else
			{
				w += (isOverlay && ch >= '0' && ch <= '9')
					? maxWidth
					: widths[ch<=lastChar ? ch-firstChar : (63-firstChar)];
				++charsMeasured;
			}
		}
		if (0 < (length - 1))
			w += ((charsMeasured - 1) * spacing);
			
		return w;
	}
	
	/**
	 * Queues a fill of overlayColor from the tag start (clipX, clipY) to (x, y+size), so the
	 * region covers the line height below y. With clipping on, it is trimmed to the last clip
	 * rectangle; empty or negative extents are not queued. dirty is cleared unless deferSwapFlag
	 * is set.
	 */
	public final void fillRegion(int x, int y, boolean deferSwapFlag)
	{
		if (-1 != overlayColor)
		{
			int left = clipX;
			int top = clipY;
			int x_local = x-left;
			int y_local = y-top+size;
			
			GameState g = GS60_Android_Main.game;
			SpriteRenderer go = g.graphics;
			if ( go.clipEnabled )
			{
				// current clip rectangle in text coordinates
				int clipLeft,clipTop,clipWidth,clipHeight;
			
				// Maps the device clip back into text coordinates with the current matrix level;
				// e.g. lastClipX 100, translate 20, scale 2 gives 40.
				clipLeft =  (int)((float)(go.lastClipX-(go.translateXStack[go.matrixDepth]))/go.scaleXStack[go.matrixDepth]);
				clipTop =  (g.offsetY2+(int)((float)(go.lastClipY-(go.translateYStack[go.matrixDepth]))/go.scaleYStack[go.matrixDepth]));
		
				clipWidth = (int)((float)go.lastClipWidth/go.scaleXStack[go.matrixDepth]);
				clipHeight = (int)((float)go.lastClipHeight/go.scaleYStack[go.matrixDepth]);

				if (left < clipLeft)
				{
					// Moving the left edge right by d also shrinks the width by d, so the right
					// edge stays put.
					int d = clipLeft - left;
					left += d;
					x_local -= d;
				}
				if (top < clipTop)
				{
					int d = clipTop - top;
					top += d;
					y_local -= d;
				}
				if (left + x_local > clipLeft + clipWidth)
					x_local -= left + x_local - clipLeft - clipWidth;
				if (top + y_local > clipTop + clipHeight)
					y_local -= top + y_local - clipTop - clipHeight;
			}
			
			if ((x_local <= 0)||(y_local <= 0))
			{
				//don't bother... off-screen
			}
			else g.graphics.clipAndQueue(left,top,x_local,y_local, overlayColor, 280);
			
		}
		if (!deferSwapFlag)
			dirty = false;
	}
	
	/**
	 * i points at '{'. "{push " reads options, "{pop}" calls fillRegion unless measureOnly, and
	 * anything else moves on by one character. Returns the index just past where parsing stopped.
	 */
	public final int parseTag(int i, int textX, String text, int textY, boolean measureOnly)
	{
		boolean overlay = false; 
		boolean endTag = false; 
		char endChar = ',';
			
		int fcolor1=0;
		int fcolor2=0;
		int overlayMenuId = -1;  
			
		if (text.charAt(i+1)=='p' && text.charAt(i+2)=='u' && text.charAt(i+3)=='s' && text.charAt(i+4)=='h' && text.charAt(i+5)==' ')
		{
			overlay = true;
			i+=5;
		}
		else if (text.charAt(i+1)=='p' && text.charAt(i+2)=='o' && text.charAt(i+3)=='p' && text.charAt(i+4)=='}')
		{
			endTag = true;
			i+=4;
		}
		else
		{
			i++;
		}
			
		if (endTag)
		{
			if (!measureOnly)
				fillRegion(textX, textY, false);
		}
		else if (overlay)
		{
			overlayColor = -1;
			// Each option is read at i+1; parseNumber stops on the first non-digit, so a '}' right
			// after a number also ends the loop, and other characters are skipped one at a time.
			while ( (endChar) != '}')
			{
				endChar = text.charAt(i+1);
				if (endChar == 'c')
				{
					// "cf" sets the colour of the selected link, any other form the normal one
					boolean fcolor = (text.charAt(i+2)=='f');
					// "c=" starts the number at i+2 and the other form at i+3, because parseNumber
					// pre-increments. Separators end each number, so "c=255,0,0" gives red 255,
					// green 0 and blue 0.
					i=parseNumber(text.charAt(i+2)=='=' ? i+2 : i+3, text);
					int red=parsedValue;
					i=parseNumber(i, text);
					int green=parsedValue;
					i=parseNumber(i, text);
					int blue=parsedValue; 
				
					endChar = text.charAt(i);
						
					// Packs the channels as 0xRRGGBB; e.g. 255,128,0 gives 0xFF8000.
					if (fcolor)
						fcolor1=(int)((red<<16) + (green<<8) + blue);
					else
						fcolor2=(int)((red<<16) + (green<<8) + blue);
				}
				else if (endChar == 'm' && text.charAt(i+2)=='e' && text.charAt(i+3)=='n' && text.charAt(i+4)=='u' && text.charAt(i+5)=='=')
				{	// menu=N ties the overlay link to a menu id
					i=parseNumber(i+5, text);
					overlayMenuId = parsedValue;
					endChar = text.charAt(i);
				}
				else if (endChar == 'h' && text.charAt(i+2)=='s' && text.charAt(i+3)=='=')
				{
					
					i=parseNumber(i+3, text);
					overlayColor = parsedValue;
					endChar = text.charAt(i);
				}
				else
				{
					i++;
				}
			}
				
			dirty = true;
			clipX=textX;
			clipY=textY;
				
			// The hs value indexes callbackIds to store the menu id and is then shifted. The "cf"
			// colour survives only when the shifted value equals game.moveCount; otherwise, or
			// with no hs at all, the normal colour is used.
			if (-1 != overlayColor)
			{
				GS60_Android_Main.game.callbackIds[overlayColor]=overlayMenuId;
				overlayColor -= 8999;
				if (overlayColor != GS60_Android_Main.game.moveCount) {fcolor1=fcolor2; }
			}
			else fcolor1=fcolor2;
			
			if( transparent )
			{
				// Transparent fonts draw with a fixed effective colour whatever the tag chose.
				effectiveColor = 0x00FFFFFF;
			}
			else {
				effectiveColor = fcolor1;
			}
			color = fcolor1;
		}

		return i+1;
	}

	public int parsedValue;

	/**
	 * Reading starts at i+1 and accepts one minus sign only as the first character, then decimal
	 * digits. It returns the index of the first other character; e.g. "=-12," with i at '=' gives
	 * parsedValue -12 and the index of ','. Without digits the value is 0. The text must hold a
	 * non-digit after the number.
	 */
	public final int parseNumber(int i, String text)
	{
		parsedValue=0;
		boolean firstpass=true;
		int multiplier=1;
		while (true)
		{
			char c = text.charAt(++i);
			if ( firstpass==true && ((int)(c)==45))
				{multiplier = -1;firstpass=false;}
			else if ( (int)c >= 48 && (int)c <= 57 )
			{
				parsedValue=( (parsedValue) * 10 ) + (((int)c)-48);
			}
			else break;
			firstpass=false;
		}
		parsedValue *= multiplier;
		return i;
	}
	
 	 /**
 	  * Builds textures only while currentFrame is 0, then increments it so later calls return at
 	  * once. selectFrameByColor sets currentFrame back to the chosen frame, which with one frame
 	  * re-enables decoding. Exceptions are logged, not thrown.
 	  */
 	 public final void decodeNextFrame()
	{
		try
		{
		boolean builtcolor=transparent;
		int frame=currentFrame;
		if (frame!=0) return;
		if ((currentFrame!=0) && builtcolor  )
		{
			return;
		}
		if( ! ( frame < frameCount ) ) { return; }

		currentFrame++;
		transparentValid[frame]=true;
		transparentColor[frame]=0xFFFFFF;
		transparentTint[frame]=0x000000;
		
			int imgPtr=IMGStart;
			int z=imgPtr>>3;//divide by 8
			int x=imgPtr & 7;//same as modula 8
			int colorBase = frame*cellsPerFrame;
			for (int i=0;i<cellsPerFrame;i++) {
				TiledTexture s = frames[colorBase+i];
				if(s != null)
				{
					s.releaseTiles();
				}
				if (x != 0) {z++;x=0;}
				transparentTint[frame]=0x00;
				int ptr;
				// For frame 0 this loop doesn't run, so ptr equals frame; a matching earlier frame
				// colour ends the method.
				for (ptr=0;ptr<frame;ptr++)
				{
					if (transparentColor[frame] == transparentColor[ptr]) break;
				}
				if (ptr!=frame) return;
				byte [] buf = data;
				int pos = z;
				if (transparent)
				{
					// only look for the end of the PNG
					while (true)
					{
						// The first step skips 16 bytes, the 8-byte PNG signature plus the first
						// chunk's length and type. Later steps come from
						// Layout.GeneralUtil.sumOfFour with that chunk's length bytes, so the four
						// bytes before pos are always a chunk type.
						if (pos == z) pos += 16;
						else pos = Layout.GeneralUtil.sumOfFour(((buf[pos-8]&255)<<24)+((buf[pos-7]&255)<<16)+((buf[pos-6]&255)<<8), buf[pos-5]&255, 12, pos);
						if ( 73==buf[pos-4] && 69==buf[pos-3] && 78==buf[pos-2] && 68==buf[pos-1] ) break;
					}
				}
				else
				{ // slow way: repaint the palette and rewrite its CRC
					// Once the end chunk is reached with both chunks seen, every 3-byte palette
					// entry is overwritten with transparentColor[frame], e.g. 48 bytes give 16
					// entries. Its CRC is then recomputed over the type and data, so data stays
					// changed for later decodes.
					int plteStart=0;
					int trnsStart=0;
					int plteLength=0;
					while (true)
					{
						if (pos == z) pos += 16;
						else pos = Layout.GeneralUtil.sumOfFour(((buf[pos-8]&255)<<24)+((buf[pos-7]&255)<<16)+((buf[pos-6]&255)<<8), buf[pos-5]&255, 12, pos);
						byte first = buf[pos-4];
						if ( 73==first && 69==buf[pos-3] && 78==buf[pos-2] && 68==buf[pos-1] )
						{
							if (plteStart != 0 && trnsStart != 0)
							{
								for (int k=0;k<plteLength;k+=3)
								{
									int tint = transparentColor[frame];
									data[plteStart+k] = (byte)(tint>>16 & 255);
									data[plteStart+k+1] = (byte)(tint>>8 & 255);
									data[plteStart+k+2] = (byte)(tint & 255);
								}
								int crcPos = ((buf[plteStart-8]&255)<<24) + ((buf[plteStart-7]&255)<<16) + ((buf[plteStart-6]&255)<<8) + (buf[plteStart-5]&255) + plteStart;
								plteStart -= 4;
								buf[crcPos] = (byte)(GS60_Android_Main.game.computeCrc(crcPos, plteStart, buf)>>24);
								buf[crcPos+1] = (byte)(GS60_Android_Main.game.computeCrc(crcPos, plteStart, buf)>>16);
								buf[crcPos+2] = (byte)(GS60_Android_Main.game.computeCrc(crcPos, plteStart, buf)>>8);
								buf[crcPos+3] = (byte)GS60_Android_Main.game.computeCrc(crcPos, plteStart, buf);
							}
							break;
						}
						if ( 80==first && 76==buf[pos-3] && 84==buf[pos-2] && 69==buf[pos-1] )
						{
							plteLength = (((int)(buf[pos-8]&255))<<24) + (((int)(buf[pos-7]&255))<<16) + (((int)(buf[pos-6]&255))<<8) + ((int)(buf[pos-5]&255));
							plteStart=pos;
						}
						if ( 116==first && 82==buf[pos-3] && 78==buf[pos-2] && 83==buf[pos-1] )
						{
							trnsStart=pos;
						}
					}
				}

				if (frames[colorBase+i]==null) frames[colorBase+i]=new TiledTexture();
				TiledTexture sprite = frames[colorBase+i];
				// Covers the image through the end chunk's type plus its 4 trailing CRC bytes.
				int chunk = pos-z+4;
				Bitmap b = BitmapFactory.decodeByteArray(buf, z, chunk );
				if(null != b)
				{
					sprite.uploadBitmap(b);
				}

				// x is 0 here after the realignment, so z simply advances by chunk to where the
				// next cell's image starts.
				int pixels=(chunk<<3);
				pixels=pixels+x;
				z=z+(pixels>>3);
				x=pixels&7;
			}
			}
		catch( Exception ie )
		{
			GS60_Android_Application.logException( ie );
		}
	}

	
	/**
	 * Raw file bytes, read and possibly rewritten by decodeNextFrame.
	 */
	public byte data[];
	public int IMGStart;
	
	public int size;
	
	public short[] originX;
	public short[] originY;

	public short[] advance;
	public short[] widths;
	public short[] heights;
	public short[] bearings;
	
	public int firstChar;
	public int lastChar;
	public int  LastXIndex;
	
	public int spacing; // spacing between characters added to the default character-specific width
	public boolean transparent;
	

	/**
	 * Keeps its previous value when load doesn't pad the lower extent.
	 */
	public int BelowBaselineCorrection;
	
	/**
	 * One entry per frame; only frames with transparentValid set are scored by selectFrameByColor.
	 */
	public int[] transparentColor;
	public int[] transparentTint;
	public boolean[] transparentValid;
	
	public TiledTexture frames[];
	public int cellsPerFrame;
	public int frameCount;

	public int maxWidth; // width of the widest digit
	
	/**
	 * An overlayColor of -1 means no overlay fill; tintColor holds the last invColor passed in.
	 */
	public int color, effectiveColor, overlayColor, tintColor;
	
	public int currentFrame;
	/**
	 * Set by a push tag and cleared by fillRegion, so it is true while an overlay region is open.
	 */
	public boolean dirty;
    public int clipX,clipY;

	

	public final void asBoolean() {
		try { if (null != data) data = null; } catch(Exception e) { GS60_Android_Application.logException(e); }
	}
	
	/**
	 * Registers this font as game.cardTheme and scores each valid frame as twice the channel
	 * distance from its colour to invColor, plus the distance from its tint to colorToFind. The
	 * lowest score wins, ties keep the earlier frame, and with no valid frame it stays at 0. E.g.
	 * frame colour 0xFFFFFF, tint 0, invColor 0xFFFFFF and colorToFind 0x102030 score 16+32+48 =
	 * 96.
	 */
	public final void selectFrameByColor( int colorToFind, int invColor )
	{
		tintColor = invColor;
		GS60_Android_Main.game.cardTheme = this;
		int inv_r = (0x00FF0000 & invColor) >> 16;
		int inv_g = (0x0000FF00 & invColor) >> 8;
		int inv_b = (0x000000FF & invColor);
		
		int r = (0x00FF0000 & colorToFind) >> 16;
		int g = (0x0000FF00 & colorToFind) >> 8;
		int b = (0x000000FF & colorToFind);
		
		int bestDelta = 999999999;
		int bestFrame = 0;
		for ( int i = 0; i < frameCount; i++) 
		{
			if ( transparentValid[ i ] ) 
			{
				int transR = (0x00FF0000 & transparentColor[ i ]) >> 16;
				int transG = (0x0000FF00 & transparentColor[ i ]) >> 8;
				int transB = (0x000000FF & transparentColor[ i ]);
				int delta = Math.abs(transR - inv_r) + 
						  Math.abs(transG - inv_g) +  
						  Math.abs(transB - inv_b);
				delta = delta<<1;
				int delta_inv_r = (0x00FF0000 & transparentTint[ i ])>>16;
				int delta_inv_g = (0x0000FF00 & transparentTint[ i ])>>8;
				int delta_inv_b = (0x000000FF & transparentTint[ i ]);
				delta += Math.abs(delta_inv_r - r) + 
				  Math.abs(delta_inv_g - g) +  
				  Math.abs(delta_inv_b - b); 
				if ( delta < bestDelta ) 
				{
					bestDelta = delta ;
					bestFrame = i;
				}
			}
		}
		currentFrame = bestFrame;		
	}

	// The screens pick the font's colour frame under these names; each hands on to
	// selectFrameByColor(colorToFind, invColor).
	public final void setColor(int colorToFind, int invColor)
	{
		selectFrameByColor(colorToFind, invColor);
	}

	public final void setColors(int colorToFind, int invColor)
	{
		selectFrameByColor(colorToFind, invColor);
	}

	public final void setPaint(int colorToFind, int invColor)
	{
		selectFrameByColor(colorToFind, invColor);
	}

	public final void set(int colorToFind, int invColor)
	{
		selectFrameByColor(colorToFind, invColor);
	}

	public final void fill(int colorToFind, int invColor)
	{
		selectFrameByColor(colorToFind, invColor);
	}

	public final void fillBackground(int colorToFind, int invColor)
	{
		selectFrameByColor(colorToFind, invColor);
	}


	public final void setStyle(int colorToFind, int invColor)
	{
		selectFrameByColor(colorToFind, invColor);
	}
}
