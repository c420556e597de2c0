/*
 * Wraps one AccountConfig and reads or writes it as a child container named "Account" of the given
 * node, logging rather than throwing on failure.
 */
package org.pjsip.pjsua2.app;

import com.torrilor.icommunity.kotlin.utils.LogCatUtil;

import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.ContainerNode;

public class MyAccountConfig {
    public AccountConfig accCfg;
    
    public MyAccountConfig() {
        accCfg = new AccountConfig();
    }
    
    public void readObject(ContainerNode node) {
        try {
            ContainerNode acc_node = node.readContainer("Account");
            // Each call reads the next element of the node, which lets loadConfig's hasUnread loop
            // step through the accounts array one entry at a time.
            accCfg.readObject(acc_node);
        } catch (Exception e) {
        	LogCatUtil.INSTANCE.log_exception(e);
        }
    }
    
    public void writeObject(ContainerNode node) {
        try {
            ContainerNode acc_node = node.writeNewContainer("Account");
            accCfg.writeObject(acc_node);
        } catch (Exception e) {
        	LogCatUtil.INSTANCE.log_exception(e);
        }
    }

}
