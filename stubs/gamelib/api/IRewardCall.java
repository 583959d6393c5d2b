// Stand-in for the game's vendor library gamelib (cannot be had): the answer to a rewarded video.
package gamelib.api;

public interface IRewardCall {
    void onReward(boolean success, String msg);
}
