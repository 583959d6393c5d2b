/*
 * Checks the social agent's init, login, user-info refresh and role report against the union SDK's
 * static sign-in state. Each test starts signed out and with the agent initialised. Login only
 * marks the agent inited and logined once an account is signed in. The user-info holder is filled
 * before the login callback runs, and the later refresh calls answer with that same object.
 */
package com.brilavan.social;

import static org.junit.Assert.*;

import com.brilavan.social.vivo.VivoLoginResult;
import com.brilavan.social.vivo.VivoSocialAgent;
import com.brilavan.social.vivo.VivoUserInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VivoSocialAgentTest {
    /**
     * JUnit makes a new test instance for each test, so the agent, results and flag start fresh
     * every time.
     */
    private final VivoSocialAgent agent = new VivoSocialAgent();
    private final List<SocialResult> results = new ArrayList<>();
    /**
     * A one-element array, because the init lambda can only capture an effectively final variable,
     * yet must set the flag.
     */
    private final boolean[] ran = {false};

    @Before
    public void init() {
        // Signing out first means no test sees an account signed in by an earlier one.
        VivoUnionSDK.signOut(0);
        agent.init(RuntimeEnvironment.getApplication(), () -> ran[0] = true);
    }

    @Test
    public void initCreatesHoldersAndRunsCallbackAtOnce() {
        assertTrue(ran[0]);
        assertNotNull(agent.getLoginResult());
        assertNotNull(agent.getUserInfo());
        // Init alone leaves isInited false; it turns true only after a login with a signed-in
        // account.
        assertFalse(agent.isInited());
    }

    @Test
    public void loginAnswersWithTheSignedInAccountAndCancelFails() {
        agent.login(results::add);
        // With no account the callback gets retCode 0, and neither the inited nor the logined flag
        // changes.
        assertEquals(0, results.remove(0).getRetCode());
        assertFalse(agent.isInited() || agent.isLogined());

        VivoUnionSDK.signIn("Nick", "open1", "token1");
        // The callback stores null unless getUserInfo already carries "Nick", so the cast and
        // assertions below prove the user info is filled before the callback runs.
        agent.login(r -> results.add("Nick".equals(((VivoUserInfo) agent.getUserInfo()).nickname) ? r : null));
        VivoLoginResult login = (VivoLoginResult) results.get(0);
        assertEquals(1, login.getRetCode());
        assertEquals("Nick open1 token1", login.nickname + " " + login.openid + " " + login.authToken);
        assertTrue(agent.isInited() && agent.isLogined());

        agent.updateUserInfo(results::add);
        // Both overloads answer with the very object getUserInfo holds, at indexes 1 and 2 after
        // the login result at index 0.
        agent.updateUserInfo(results::add, 0);
        VivoUserInfo user = (VivoUserInfo) agent.getUserInfo();
        assertSame(user, results.get(1));
        assertSame(user, results.get(2));
        assertEquals("Nick open1 1", user.nickname + " " + user.openid + " " + user.getRetCode());
    }

    @Test
    public void setUserInfoReportsTheRole() {
        HashMap<String, String> role = new HashMap<>();
        role.put("roleId", "r1");
        role.put("roleLevel", "12");
        role.put("roleName", "Hero");
        role.put("serviceAreaID", "s3");
        role.put("serviceAreaName", "East");
        agent.setUserInfo(role);
        // The SDK keeps every reported role in order, so the newest report is the last entry.
        VivoRoleInfo info = VivoUnionSDK.roleReports.get(VivoUnionSDK.roleReports.size() - 1);
        assertEquals("r1 12 Hero s3 East", String.join(" ", info.roleId, info.roleLevel, info.roleName, info.serviceAreaID, info.serviceAreaName));
    }
}
