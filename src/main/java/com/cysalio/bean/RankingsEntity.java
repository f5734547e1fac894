package com.cysalio.bean;

import java.util.List;

public class RankingsEntity {



    public List<Rankings> userRankInfoList;//抓取数排行榜
    public OwnRankInfo ownRankInfo;//自己的排行信息
    public static class OwnRankInfo{
        public int rank;//自己的排名
        public int catchCount;//总抓取数
        public int needScore;//要追上下一个排名，还需的积分
    }
    public static class Rankings{
        public String userId;//用户ID
        /**
         * This is a String here but an int in OwnRankInfo. Parse it before comparing the two
         * numerically.
         */
        public String catchCount;//用户抓取数
        public String avatar;//用户头像
        public String nick;//用户昵称
        public int rank; //用户排名
        public String award;  //用户奖励
    }
}
