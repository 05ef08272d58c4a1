/*
 * Keeps one player's chat game statistics: win count, total coins, current and longest streak, and
 * wins per game type in a map. Callers change the counters through setters and increment methods.
 * setStreak and incrementStreak raise the longest streak whenever the current one passes it, while
 * resetStreak leaves that record alone. getEnIyiOyun scans the per-type map for the highest count
 * and returns a display label for it, and getScore reports the win count.
 */
package me.landatec.chatgames.models;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Oyuncu verisi model sınıfı.
 */
public class PlayerData {

    // ─── Temel alanlar ────────────────────────────────────────────────────────
    private final UUID uuid;
    private       String name;

    // ─── İstatistikler ────────────────────────────────────────────────────────
    private int  kazanmaSayisi;
    private long toplamCoin;
    private int  streak;
    private int  enUzunStreak;
    /**
     * Wins per game type. getOyunBazli returns this same map, so changes a caller makes to it
     * alter this player's counts.
     */
    private final Map<String, Integer> oyunBazli;

    public PlayerData(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;

        this.kazanmaSayisi = 0;
        this.toplamCoin    = 0;
        this.streak        = 0;
        this.enUzunStreak  = 0;
        this.oyunBazli     = new HashMap<>();

        // The four known types start at zero so they are present in the map from creation, for
        // example when it is iterated or returned.
        oyunBazli.put("yazi_yarisi", 0);
        oyunBazli.put("karisik",     0);
        oyunBazli.put("matematik",   0);
        oyunBazli.put("soru",        0);
    }

    // ─── Temel getter/setter ──────────────────────────────────────────────────

    public UUID   getUuid() { return uuid; }
    public String getName() { return name; }
    public void   setName(String name) { this.name = name; }

    // ─── İstatistik getter/setter ─────────────────────────────────────────────

    public int  getKazanmaSayisi()              { return kazanmaSayisi; }
    public void setKazanmaSayisi(int v)         { this.kazanmaSayisi = v; }
    public void incrementKazanma()              { this.kazanmaSayisi++; }

    public long getToplamCoin()                 { return toplamCoin; }
    public void setToplamCoin(long v)           { this.toplamCoin = v; }
    public void addCoin(long amount)            { this.toplamCoin += amount; }

    public int  getStreak()                     { return streak; }
    /**
     * Raises the record when the new value passes it: setting 7 with a record of 5 makes the
     * record 7, while setting 2 leaves it at 5.
     */
    public void setStreak(int v)                { this.streak = v; if (v > enUzunStreak) enUzunStreak = v; }
    public void incrementStreak()               { this.streak++; if (streak > enUzunStreak) enUzunStreak = streak; }
    public void resetStreak()                   { this.streak = 0; }

    public int  getEnUzunStreak()               { return enUzunStreak; }
    public void setEnUzunStreak(int v)          { this.enUzunStreak = v; }

    public Map<String, Integer> getOyunBazli()  { return oyunBazli; }
    public int getOyunKazanma(String oyunTuru)  { return oyunBazli.getOrDefault(oyunTuru, 0); }
    /**
     * merge stores 1 for a key not yet present and otherwise adds 1, so an unknown type becomes a
     * new entry.
     */
    public void incrementOyunKazanma(String t)  { oyunBazli.merge(t, 1, Integer::sum); }
    public void setOyunKazanma(String t, int v) { oyunBazli.put(t, v); }

    /**
     * En fazla kazandığın oyun türünü döner.
     */
    public String getEnIyiOyun() {
        // A player with no wins in any type gets "yok", since no count exceeds 0. The strict
        // comparison keeps the first maximum found, and HashMap iteration order decides ties.
        String best = "yok";
        int bestVal = 0;
        for (Map.Entry<String, Integer> e : oyunBazli.entrySet()) {
            if (e.getValue() > bestVal) {
                bestVal = e.getValue();
                best = formatOyunTuru(e.getKey());
            }
        }
        return best;
    }

    private String formatOyunTuru(String key) {
        return switch (key) {
            case "yazi_yarisi" -> "Yazı Yarışı";
            case "karisik"     -> "Karışık Harf";
            case "matematik"   -> "Matematik";
            case "soru"        -> "Soru-Cevap";
            // Keys outside the four known types, such as ones added by incrementOyunKazanma, are
            // shown as the raw key.
            default            -> key;
        };
    }

    /**
     * Kazanma sayısını skor olarak döner.
     */
    public int getScore() {
        return kazanmaSayisi;
    }
}
