/*
 * Loads a fixed set of raw sound resources into one SoundPool and plays them by index through a
 * single shared instance. Each ID constant is a position in the resource table, so play(ID) looks
 * up the pool sound ID that was loaded from that position. initialize must run before play or
 * stop; until then the pool is null and both calls throw.
 */
package com.obdera.times.cc.all3;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundMan {
	public final static int ID_PRO_WALK = 0;
	public final static int ID_PRO_BREAK = 1;
	public final static int ID_BONE_TURNAROUND = 2;
	public final static int ID_BONE_WALK = 3;
	public final static int ID_BONE_TAKE = 4;
	public final static int ID_BONE_STUN = 5;
	public final static int ID_BONE_THROW = 6;
	public final static int ID_BONE_BLINK = 7;
	/**
	 * Out of sequence with its neighbours because bone_hit is the last entry of the resource
	 * table, position 44.
	 */
	public final static int ID_BONE_HIT = 44;
	public final static int ID_TOUCH_BELLY = 8;
	public final static int ID_TOUCH_FEET = 9;
	public final static int ID_TOUCH_HEAD = 10;
	public final static int ID_CREST_FALL = 11;
	public final static int ID_CREST_RUN = 12;
	public final static int ID_CREST_FIX = 13;
	public final static int ID_TURN_LEFT = 14;
	public final static int ID_TURN_RIGHT = 15;
	public final static int ID_RICE_EAT = 16;
	public final static int ID_RICE_DROP = 17;
	public final static int ID_RICE_FULL = 18;
	public final static int ID_RICE_HIT = 19;	
	public final static int ID_RICE_RUN = 20;
	public final static int ID_RUNAWAY_YAWN = 21;
	public final static int ID_RUNAWAY_WALK = 22;
	
	public final static int ID_HOUSE006 = 23;
	public final static int ID_HOUSE011 = 24;
	public final static int ID_HOUSE021 = 25;
	public final static int ID_HOUSE024 = 26;
	public final static int ID_HOUSE032 = 27;
	public final static int ID_HOUSE035 = 28;
	public final static int ID_HOUSE055 = 29;
	public final static int ID_HOUSE086 = 30;
	public final static int ID_HOUSE095 = 31;
	public final static int ID_HOUSE100 = 32;
	public final static int ID_HOUSE108 = 33;
	public final static int ID_HOUSE110 = 34;
	public final static int ID_HOUSE114 = 35;
	public final static int ID_HOUSE116 = 36;
	
	public final static int ID_CITIE001 = 37;
	public final static int ID_CITIE014 = 38;
	public final static int ID_CITIE017 = 39;
	public final static int ID_CITIE053 = 40;
	public final static int ID_CITIE099 = 41;
	public final static int ID_CITIE063 = 42;
	public final static int ID_CITIE089 = 43;
	
	/**
	 * Entry i must match the ID constant equal to i; for example, ID_RICE_HIT is 19 and entry 19
	 * is rice_hit. The 45 entries cover IDs 0 to 44.
	 */
	private final static int[] Res = {
		R.raw.pro_walk,
		R.raw.pro_break,
		R.raw.bone_turna,
		R.raw.bone_walk,
		R.raw.bone_take,
		R.raw.bone_stun,
		R.raw.bone_throw,
		R.raw.bone_blink,
		R.raw.touch_belly,
		R.raw.touch_feet,
		R.raw.touch_head,
		R.raw.crest_fall,
		R.raw.crest_run,
		R.raw.crest_fix,
		R.raw.turnl,
		R.raw.turnr,
		R.raw.rice_eat,
		R.raw.rice_drop,
		R.raw.rice_full,
		R.raw.rice_hit,
		R.raw.rice_run,
		R.raw.runaway_yawn,
		R.raw.runaway_walk,
		R.raw.house006,
		R.raw.house011,
		R.raw.house021,
		R.raw.house024,
		R.raw.house032,
		R.raw.house035,
		R.raw.house055,
		R.raw.house086,
		R.raw.house095,
		R.raw.house100,
		R.raw.house108,
		R.raw.house110,
		R.raw.house114,
		R.raw.house116,
		R.raw.citie001,
		R.raw.citie014,
		R.raw.citie017,
		R.raw.citie053,
		R.raw.citie099,
		R.raw.citie063,
		R.raw.citie089,
		R.raw.bone_hit
	};
	private static SoundMan mThis = null;
	
	/**
	 * Creates the one instance on first call. The constructor is private, so every caller shares
	 * the same pool and ID table.
	 */
	public static SoundMan getMan() {
		if(mThis == null) {
			mThis = new SoundMan();
		}
		
		return mThis;
	}
	
	private SoundPool mSP = null;
	private int[] mSoundIDs = null;
	
	private SoundMan() {
		// Sized to the resource table, so mSoundIDs[i] holds the pool ID for Res[i]; only
		// initialize fills it.
		mSoundIDs = new int[Res.length];
		mSP = null;
	}
	
	public void initialize(Context ctx) {
		// The pool allows one stream at a time, so a newly started sound takes the place of one
		// still playing.
		mSP = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		for (int i = 0; i < Res.length; i++) {
			// SoundPool.load returns an ID at once while decoding goes on in the background; the
			// ID is stored at the same index as its resource.
			mSoundIDs[i] = mSP.load(ctx, Res[i], 0);
		}
		
		mSP.setVolume(0, 1.0f, 1.0f);
	}
	
	/**
	 * idx must be an ID constant from 0 to 44; any other value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void play(int idx) {
		mSP.stop(0);
		mSP.play(mSoundIDs[idx], 1.0f, 1.0f, 1, 0, 1.0f);
	}
	
	public void stop() {
		// Starts the first sound at zero volume; since only one stream is allowed, it replaces
		// whatever sound was audible.
		mSP.play(mSoundIDs[0], 0.0f, 0.0f, 1, 0, 1.0f);
		mSP.stop(0);
	}
}
