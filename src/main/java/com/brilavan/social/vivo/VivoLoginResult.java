/*
 * A SocialResult that also carries the auth token, nickname and openid from a login.
 */
package com.brilavan.social.vivo;

import com.brilavan.social.SocialResult;

public class VivoLoginResult extends SocialResult {
    public String authToken;
    public String nickname;
    public String openid;
}
