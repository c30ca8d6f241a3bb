// Stand-in for the prompt client's share message types, which can't be had here.
package com.melverio.api.promptclient.util;

public enum ShareMsgType {
    Empty, LevelMode, ScoreMode
}
