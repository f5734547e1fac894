/*
 * Holds a broadcast list of players, each with a user id, nickname, avatar, catch count given as a
 * string, and a list of Reward objects.
 */
package com.cysalio.bean.gashapon;

import com.cysalio.bean.live.Reward;

import java.util.ArrayList;
import java.util.List;

public class GameBroadCastInfo {
    public class GameBroadCastItemInfo {
        public String userId;
        public String nick;
        public String avatar;
        public String catchCount;
        public ArrayList<Reward> rewards;
    }

    public List<GameBroadCastItemInfo> list;
}
