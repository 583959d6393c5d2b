/*
 * A SocialResult that also carries a user's openid and nickname.
 */
package com.brilavan.social.vivo;

import com.brilavan.social.SocialResult;

public class VivoUserInfo extends SocialResult {
    public String openid;
    public String nickname;
}
