/* Stand-in for libgame.so, the native cocos2d-x engine and game (C++, not in this repository):
   an empty library, so that System.loadLibrary("game") succeeds here. */
int game_stand_in;
