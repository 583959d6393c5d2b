/*
 * Contract for a platform's native agent: one load method per native kind (native splash, yuans,
 * msg, icon, draw) and dropping an ad object by id.
 */
package com.brilavan.ad.agent;

import com.brilavan.ad.common.ADParam;

public abstract class BaseMsgAgent {

    public abstract void removeAdObjectById(int id);

    public abstract void loadNatSplash(ADParam adParam);

    public abstract void loadYuansMsg(ADParam adParam);

    public abstract void loadMsg(ADParam adParam);

    public abstract void loadIcon(ADParam adParam);

    public abstract void loadDraw(ADParam adParam);
}
