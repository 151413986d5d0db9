// Stand-in for the maker's router: ad config of the old app version (accounts, the ids in use, platform ratio "b:t").
package cn.wandersnail.router;

import java.util.List;

public class AdConfig {
    private String availableAccounts;
    private List<AdAccount> accounts;
    private String adPlatformRatio;

    public String getAvailableAccounts() {
        return availableAccounts;
    }

    public List<AdAccount> getAccounts() {
        return accounts;
    }

    public String getAdPlatformRatio() {
        return adPlatformRatio;
    }
}
