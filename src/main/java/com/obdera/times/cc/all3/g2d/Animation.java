/*
 * Describes scripted animations as numbered sequences of asset image paths, plus key frames at
 * which sounds play through SoundMan. Each static factory builds one configured instance per
 * scene. A caller asks getImagePath for each frame to draw, calls playSound with the same frame
 * number as playback advances, and calls stopSound at the end. Key frames and sounds are parallel
 * arrays walked by a cursor, so each instance carries its own playback state and each factory call
 * returns a new one.
 */
package com.obdera.times.cc.all3.g2d;

import com.obdera.times.cc.all3.SoundMan;

public class Animation {

	private String mAssetPath;
	private int mTotalFrames = 0;
	/**
	 * Added to the frame number before formatting, so an animation can start part way into an
	 * image sequence.
	 */
	private int mFrameOffset = 0;
	private int[] mKeyFrames = null;
	private int[] mSounds = null;
	
	/**
	 * Index into both mKeyFrames and mSounds of the next sound to play; it only moves forward and
	 * nothing resets it.
	 */
	private int mCurSound = 0;
	
	private Animation() {
		mFrameOffset = 0;
	}
	
	public int getTotalFrames() {
		return mTotalFrames;
	}
	
	/**
	 * Formats the offset frame number into the path pattern; for example, kaichang%03d.jpg with
	 * frame 7 gives kaichang007.jpg. A pattern with no placeholder ignores the number and gives
	 * the same path for every frame.
	 */
	public String getImagePath(int no) {
		return String.format(mAssetPath, (mFrameOffset + no));
	}
	
	/**
	 * Compares the frame only with the key frame at the cursor, so key frames must be ascending
	 * and each must actually be reached, or every later sound is blocked. In get_Eat, frame 17
	 * plays ID_BONE_TURNAROUND and the cursor moves on to wait for 25. After the last key frame,
	 * 99, the cursor is held at 6, so reaching frame 99 again plays ID_BONE_BLINK again.
	 */
	public void playSound(int frameNo) {
		if(mKeyFrames == null)
			return;
		
		if(mKeyFrames[mCurSound] == frameNo) {
			SoundMan.getMan().play(mSounds[mCurSound]);
			
			mCurSound ++;
			if(mCurSound >= mSounds.length) {
				mCurSound = mSounds.length - 1;
			}
		}
	}
	
	public void stopSound() {
		if(mSounds == null)
			return;
		
		for (int i = 0; i < mSounds.length; i++) {
			SoundMan.getMan().stop();
		}		
	}
	
	public static Animation get_Blank() {
		Animation retval = new Animation();
		retval.mTotalFrames = 1;
		retval.mAssetPath = "prologue/kaichang%03d.jpg";
		return retval;
	}
	
	public static Animation get_Prologue() {
		Animation retval = new Animation();
		retval.mTotalFrames = 23;
		retval.mAssetPath = "prologue/kaichang%03d.jpg";
		retval.mKeyFrames = new int[] {0, 5};
		// Paired by index with mKeyFrames: ID_PRO_WALK plays at frame 0 and ID_PRO_BREAK at frame
		// 5.
		retval.mSounds = new int[] {
				SoundMan.ID_PRO_WALK, 
				SoundMan.ID_PRO_BREAK
		};
		return retval;
	}
	
	public static Animation get_Idle1() {
		Animation retval = new Animation();
		retval.mTotalFrames = 21;
		retval.mAssetPath = "idle1/kongxian1%03d.jpg";
		return retval;
	}
	
	public static Animation get_Idle2() {
		Animation retval = new Animation();
		retval.mTotalFrames = 15;
		retval.mAssetPath = "idle2/kongxian2.%03d.jpg";
		return retval;
	}
	
	public static Animation get_Eat() {
		Animation retval = new Animation();
		retval.mTotalFrames = 103;
		retval.mAssetPath = "eat/chigutou%03d.jpg";
		// Seven key frames for seven sounds; frame 93 uses ID_BONE_HIT, the last entry of the
		// sound table.
		retval.mKeyFrames = new int[] {17, 25, 34, 51, 68, 93, 99};
		retval.mSounds = new int[] {
				SoundMan.ID_BONE_TURNAROUND, 
				SoundMan.ID_BONE_WALK, 
				SoundMan.ID_BONE_TAKE, 
				SoundMan.ID_BONE_STUN, 
				SoundMan.ID_BONE_THROW, 
				SoundMan.ID_BONE_HIT, 
				SoundMan.ID_BONE_BLINK
		};		
		return retval;
	}
	
	public static Animation get_Listen() {
		Animation retval = new Animation();
		retval.mTotalFrames = 1;
		// The path has no placeholder, so every frame loads listen/ting.jpg.
		retval.mAssetPath = "listen/ting.jpg";
		return retval;
	}
	
	public static Animation get_Speak() {
		Animation retval = new Animation();
		retval.mTotalFrames = 4;
		retval.mAssetPath = "speak/speak%03d.jpg";
		return retval;
	}
	
	public static Animation get_TouchFeet() {
		Animation retval = new Animation();
		retval.mTotalFrames = 25;
		retval.mAssetPath = "feet/mojiao%03d.jpg";
		retval.mKeyFrames = new int[] {1};
		retval.mSounds = new int[] {SoundMan.ID_TOUCH_FEET};
		return retval;
	}
	
	public static Animation get_TouchHead() {
		Animation retval = new Animation();
		retval.mTotalFrames = 29;
		retval.mAssetPath = "head/motou%03d.jpg";
		retval.mKeyFrames = new int[] {1};
		retval.mSounds = new int[] {SoundMan.ID_TOUCH_HEAD};
		return retval;
	}
	
	public static Animation get_Crest() {
		Animation retval = new Animation();
		retval.mTotalFrames = 69;
		retval.mAssetPath = "crest/rengguanzi%03d.jpg";
		retval.mKeyFrames = new int[] {2, 11, 25, 50};
		// ID_CREST_RUN appears twice, at frames 11 and 50; each key frame entry is used once per
		// pass of the cursor.
		retval.mSounds = new int[] {
				SoundMan.ID_CREST_FALL, 
				SoundMan.ID_CREST_RUN, 
				SoundMan.ID_CREST_FIX, 
				SoundMan.ID_CREST_RUN
		};		
		return retval;		
	}
	
	public static Animation get_Action1() {
		Animation retval = new Animation();
		retval.mTotalFrames = 128;
		retval.mAssetPath = "action1/banfangzi.%03d.jpg";
		// Each key frame matches the digits of its paired sound ID; for example, frame 6 plays
		// ID_HOUSE006.
		retval.mKeyFrames = new int[] {6, 11, 21, 24, 32, 35, 55, 86, 95, 100, 108, 110, 114, 116};
		retval.mSounds = new int[] {
				SoundMan.ID_HOUSE006,
				SoundMan.ID_HOUSE011,
				SoundMan.ID_HOUSE021,
				SoundMan.ID_HOUSE024,
				SoundMan.ID_HOUSE032,
				SoundMan.ID_HOUSE035,
				SoundMan.ID_HOUSE055,
				SoundMan.ID_HOUSE086,
				SoundMan.ID_HOUSE095,
				SoundMan.ID_HOUSE100,
				SoundMan.ID_HOUSE108,
				SoundMan.ID_HOUSE110,
				SoundMan.ID_HOUSE114,
				SoundMan.ID_HOUSE116
		};		
		
		return retval;		
	}
	
	public static Animation get_Action5() {
		Animation retval = new Animation();
		retval.mTotalFrames = 108;
		retval.mAssetPath = "action5/citie%03d.jpg";
		// ID_CITIE063 is 42 and ID_CITIE099 is 41, but they pair with frames 63 and 99 in that
		// order, so the frame order, not the ID values, sets the playback order.
		retval.mKeyFrames = new int[] {1, 14, 17, 53, 63, 89, 99};
		retval.mSounds = new int[] {
				SoundMan.ID_CITIE001,
				SoundMan.ID_CITIE014,
				SoundMan.ID_CITIE017,
				SoundMan.ID_CITIE053,
				SoundMan.ID_CITIE063,
				SoundMan.ID_CITIE089,
				SoundMan.ID_CITIE099
		};
			
		return retval;	
	}
	
	public static Animation get_TouchBelly() {
		Animation retval = new Animation();
		retval.mTotalFrames = 8;
		retval.mAssetPath = "belly/moduzi%03d.jpg";
		retval.mKeyFrames = new int[] {1};
		retval.mSounds = new int[] {SoundMan.ID_TOUCH_BELLY};
		return retval;
	}
	
	public static Animation get_Dark() {
		Animation retval = new Animation();
		retval.mTotalFrames = 9;
		retval.mAssetPath = "dark/bianhei%03d.jpg";
		return retval;		
	}
	
	public static Animation get_DarkMode() {
		Animation retval = new Animation();
		// With offset 6 and three frames, frame numbers 0 to 2 map to bianhei006 to bianhei008,
		// the last three of get_Dark's nine images.
		retval.mFrameOffset = 6;
		retval.mTotalFrames = 3;
		retval.mAssetPath = "dark/bianhei%03d.jpg";
		return retval;		
	}
	
	public static Animation get_Light() {
		Animation retval = new Animation();
		retval.mTotalFrames = 9;
		retval.mAssetPath = "light/bianliang%03d.jpg";
		return retval;	
	}
	
	public static Animation get_TurnLeft() {
		Animation retval = new Animation();
		retval.mTotalFrames = 15;
		retval.mAssetPath = "turnl/zhuanshen%03d.jpg";
		// A new int[1] holds 0, so the turn sound plays at frame 0.
		retval.mKeyFrames = new int[1];
		retval.mSounds = new int[] {SoundMan.ID_TURN_LEFT};
		return retval;			
	}
	
	public static Animation get_TurnRight() {
		Animation retval = new Animation();
		retval.mTotalFrames = 15;
		retval.mAssetPath = "turnr/zhuanshen%03d.jpg";
		retval.mKeyFrames = new int[1];
		retval.mSounds = new int[] {SoundMan.ID_TURN_RIGHT};
		return retval;			
	}
	
	public static Animation get_Rice() {
		Animation retval = new Animation();
		retval.mTotalFrames = 81;
		retval.mAssetPath = "rice/chimi%03d.jpg";
		retval.mKeyFrames = new int[] {12, 23, 58, 69};
		retval.mSounds = new int[] {
				SoundMan.ID_RICE_DROP, 
				SoundMan.ID_RICE_HIT, 
				SoundMan.ID_RICE_EAT, 
				SoundMan.ID_RICE_FULL
		};
		return retval;			
	}
	
	public static Animation get_Runaway() {
		Animation retval = new Animation();
		retval.mTotalFrames = 45;
		retval.mAssetPath = "runaway/wuliaozouchu%03d.jpg";
		retval.mKeyFrames = new int[] {1, 20};
		retval.mSounds = new int[] {
				SoundMan.ID_RUNAWAY_YAWN, 
				SoundMan.ID_RUNAWAY_WALK
		};
		return retval;			
	}
	
	public static Animation get_Rice2() {
		Animation retval = new Animation();
		retval.mTotalFrames = 53;
		retval.mAssetPath = "rice2/chimioutside%03d.jpg";
		retval.mKeyFrames = new int[] {5, 24, 31, 43};
		retval.mSounds = new int[] {
				SoundMan.ID_RICE_DROP, 
				SoundMan.ID_RICE_RUN, 
				SoundMan.ID_RICE_EAT, 
				SoundMan.ID_RICE_FULL
		};
		return retval;			
	}
	
	public static Animation get_StandAlone() {
		Animation retval = new Animation();
		retval.mTotalFrames = 6;
		retval.mAssetPath = "sa/jinjiduli%03d.jpg";
		return retval;			
	}
	
	public static Animation get_StandStatic() {
		Animation retval = new Animation();
		retval.mTotalFrames = 1;
		// Fixed file name with no placeholder, so the single frame is always this image.
		retval.mAssetPath = "sa/jinjiduli006.jpg";
		return retval;			
	}	
}
