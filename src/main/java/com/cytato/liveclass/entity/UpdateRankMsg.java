/*
 * Parse target for a rank update: a group id and a list of members, each with an avatar and a
 * rank. Member is Comparable by rank, so sorting the list puts the lowest rank number first. The
 * id and username fields are filled by parsing but have no getters.
 */
package com.cytato.liveclass.entity;

import java.util.List;

/**
 * 组内排名: {"api":"interactiveCmd","command":{"cmd":"updateRank","gid":...,"members":[{"avatar","rank"}]}}
 */
public class UpdateRankMsg {
    private String api;
    private Command command;

    public String getApi() {
        return api;
    }

    public Command getCommand() {
        return command;
    }

    public static class Command extends MsgBody.Command {
        private String gid;
        /**
         * Null if the message has no members array.
         */
        private List<Member> members;

        public String getGid() {
            return gid;
        }

        public List<Member> getMembers() {
            return members;
        }
    }

    public static class Member implements Comparable<Member> {
        private String id;
        private String username;
        private String avatar;
        private int rank;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        @Override
        public int compareTo(Member other) {
            // Integer.compare avoids the overflow that a subtraction could hit. For example, ranks
            // 1 and 3 give a negative result, so rank 1 sorts first. Equal ranks compare as 0 and
            // keep their order in a stable sort such as Collections.sort.
            return Integer.compare(rank, other.rank);
        }

        @Override
        public String toString() {
            // Prints only the avatar and the rank.
            return "Member{avatar=" + avatar + ", rank=" + rank + "}";
        }
    }
}
