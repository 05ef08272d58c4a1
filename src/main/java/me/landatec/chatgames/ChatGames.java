package me.landatec.chatgames;

import me.landatec.chatgames.commands.ChatGamesCommand;
import me.landatec.chatgames.games.GameManager;
import me.landatec.chatgames.listeners.ChatListener;
import me.landatec.chatgames.managers.DataManager;
import me.landatec.chatgames.managers.RewardManager;
import me.landatec.chatgames.managers.SchedulerManager;
import me.landatec.chatgames.managers.StreakManager;
import me.landatec.chatgames.papi.ChatGamesExpansion;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Eklentinin ana sınıfı: yöneticileri kurar, komutu ve dinleyicileri bağlar, otomatik oyun
 * döngüsünü başlatır.
 */
public class ChatGames extends JavaPlugin {

    private GameManager gameManager;
    private SchedulerManager schedulerManager;
    private DataManager dataManager;
    private RewardManager rewardManager;
    private StreakManager streakManager;

    private boolean vaultEnabled = false;
    private Economy economy;

    @Override
    public void onEnable() {
        saveDefaultConfig();

        // DataManager copies data.yml and games.yml into the data folder when they are missing.
        dataManager = new DataManager(this);
        rewardManager = new RewardManager(this);
        streakManager = new StreakManager(this);
        gameManager = new GameManager(this);
        schedulerManager = new SchedulerManager(this);

        ChatGamesCommand command = new ChatGamesCommand(this);
        PluginCommand pluginCommand = getCommand("chatgames");
        pluginCommand.setExecutor(command);
        pluginCommand.setTabCompleter(command);
        Bukkit.getPluginManager().registerEvents(new ChatListener(this), this);

        // Vault yalnızca varsa kullanılır; ekonomi servisi yoksa coin ödenmez.
        if (Bukkit.getPluginManager().getPlugin("Vault") != null) {
            vaultEnabled = true;
            RegisteredServiceProvider<Economy> provider = Bukkit.getServicesManager().getRegistration(Economy.class);
            if (provider != null) economy = provider.getProvider();
        }

        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new ChatGamesExpansion(this).register();
        }

        schedulerManager.startScheduler();
    }

    @Override
    public void onDisable() {
        schedulerManager.stopScheduler();
        gameManager.forceStop();
        // Nothing else writes data.yml, so every win since the last save is written here.
        dataManager.saveAll();
    }

    /**
     * /cg reload: config is re-read, and dirty player data is saved first because DataManager.reload
     * drops unsaved changes.
     */
    public void reloadPlugin() {
        reloadConfig();
        dataManager.saveAll();
        dataManager.reload();
        gameManager.reload();
        schedulerManager.restart();
    }

    public GameManager getGameManager() { return gameManager; }
    public SchedulerManager getSchedulerManager() { return schedulerManager; }
    public DataManager getDataManager() { return dataManager; }
    public RewardManager getRewardManager() { return rewardManager; }
    public StreakManager getStreakManager() { return streakManager; }

    public boolean isVaultEnabled() { return vaultEnabled; }
    public Economy getEconomy() { return economy; }
}
