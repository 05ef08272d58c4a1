package me.landatec.chatgames.utils;

import java.util.Random;

/**
 * Matematik sorusu üretme motoru.
 *
 * Desteklenen işlemler: + - × (ve parantez)
 * Zorluk seviyeleri: KOLAY, ORTA, ZOR, OTOMATIK
 */
public class MathGenerator {

    private static final Random RANDOM = new Random();

    // ──────────────────────────────────────────────────────────────────────────
    // Public API
    // ──────────────────────────────────────────────────────────────────────────

    /**
     * Belirtilen zorluk derecesinde soru üretir.
     *
     * @param difficulty KOLAY, ORTA, ZOR veya OTOMATIK
     * @return Soru metni + cevap tam sayısı
     */
    public static MathResult generate(Difficulty difficulty) {
        return switch (difficulty) {
            case KOLAY  -> generateEasy();
            case ORTA   -> generateMedium();
            case ZOR    -> generateHard();
            // Streak-based difficulty is chosen by getDifficultyFromStreak; OTOMATIK on its own
            // always gives a medium question.
            case OTOMATIK -> generateMedium();   // ORTA ile aynı
        };
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Seviyeler
    // ──────────────────────────────────────────────────────────────────────────

    /** KOLAY: Tek basamaklı sayılarda + veya - */
    private static MathResult generateEasy() {
        // a and b are 1..9, so a sum is 2..18.
        int a = RANDOM.nextInt(9) + 1;
        int b = RANDOM.nextInt(9) + 1;
        int op = RANDOM.nextInt(2); // 0: +, 1: -

        if (op == 0) {
            int answer = a + b;
            return new MathResult(a + " + " + b + " = ?", answer);
        } else {
            // Sonuç negatif olmasın
            int max = Math.max(a, b);
            int min = Math.min(a, b);
            // The difference is 0..8, for example 3 and 7 give "7 - 3".
            return new MathResult(max + " - " + min + " = ?", max - min);
        }
    }

    /** ORTA: İki basamaklı + ve -, ya da küçük sayılarla × */
    private static MathResult generateMedium() {
        int op = RANDOM.nextInt(3); // 0: +, 1: -, 2: ×

        return switch (op) {
            case 0 -> {
                // Both numbers are 10..99, so the sum is 20..198.
                int a = RANDOM.nextInt(90) + 10;
                int b = RANDOM.nextInt(90) + 10;
                yield new MathResult(a + " + " + b + " = ?", a + b);
            }
            case 1 -> {
                int a = RANDOM.nextInt(90) + 10;
                // b is 0..a-1, so a - b is always 1..a and never negative. b may be a single
                // digit.
                int b = RANDOM.nextInt(a);
                yield new MathResult(a + " - " + b + " = ?", a - b);
            }
            default -> {
                // Factors are 2..21, so the product is 4..441.
                int a = RANDOM.nextInt(20) + 2;
                int b = RANDOM.nextInt(20) + 2;
                yield new MathResult(a + " × " + b + " = ?", a * b);
            }
        };
    }

    /** ZOR: Parantezli, çok adımlı işlemler */
    private static MathResult generateHard() {
        int type = RANDOM.nextInt(4);

        return switch (type) {
            case 0 -> {
                // (a + b) * c - d
                int a = RANDOM.nextInt(20) + 5;
                int b = RANDOM.nextInt(20) + 5;
                int c = RANDOM.nextInt(8) + 2;
                int d = RANDOM.nextInt(30) + 1;
                // The range is (5+5)*2-30 = -10 up to (24+24)*9-1 = 431, so this answer can be
                // negative.
                int result = (a + b) * c - d;
                yield new MathResult("(" + a + " + " + b + ") × " + c + " - " + d + " = ?", result);
            }
            case 1 -> {
                // a * b + c * d
                int a = RANDOM.nextInt(15) + 2;
                int b = RANDOM.nextInt(15) + 2;
                int c = RANDOM.nextInt(10) + 2;
                int d = RANDOM.nextInt(10) + 2;
                // The range is 2*2+2*2 = 8 up to 16*16+11*11 = 377.
                int result = a * b + c * d;
                yield new MathResult(a + " × " + b + " + " + c + " × " + d + " = ?", result);
            }
            case 2 -> {
                // a² + b
                int a = RANDOM.nextInt(12) + 2;
                int b = RANDOM.nextInt(50) + 1;
                // a is 2..13, so the range is 4+1 = 5 up to 169+50 = 219.
                int result = a * a + b;
                yield new MathResult(a + "² + " + b + " = ?", result);
            }
            default -> {
                // a + b - c * d
                int a = RANDOM.nextInt(100) + 50;
                int b = RANDOM.nextInt(50) + 10;
                int c = RANDOM.nextInt(8) + 2;
                int d = RANDOM.nextInt(5) + 1;
                // c*d is at most 9*5 = 45 and a+b is at least 60, so the result is 15..206 and
                // never negative.
                int result = a + b - c * d;
                yield new MathResult(a + " + " + b + " - " + c + " × " + d + " = ?", result);
            }
        };
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Oyuncu başarısına göre zorluk belirleme
    // ──────────────────────────────────────────────────────────────────────────

    /**
     * Oyuncunun streak'ine göre zorluk belirler.
     *
     * @param streak Oyuncunun mevcut streak sayısı
     * @return Uygun zorluk seviyesi
     */
    public static Difficulty getDifficultyFromStreak(int streak) {
        // A streak of 0..2 (or negative) gives KOLAY, 3..4 gives ORTA and 5 or more gives ZOR.
        if (streak >= 5) return Difficulty.ZOR;
        if (streak >= 3) return Difficulty.ORTA;
        return Difficulty.KOLAY;
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Enum ve kayıt sınıfı
    // ──────────────────────────────────────────────────────────────────────────

    public enum Difficulty {
        KOLAY, ORTA, ZOR, OTOMATIK
    }

    /**
     * Soru ve cevabı tutan kayıt sınıfı.
     *
     * @param question Gösterilecek soru metni
     * @param answer   Doğru cevabın tam sayı değeri
     */
    public record MathResult(String question, int answer) {

        /**
         * Gönderilen cevabın doğruluğunu kontrol eder.
         *
         * @param input Oyuncunun yazdığı metin
         * @return Doğru mu?
         */
        public boolean isCorrect(String input) {
            try {
                // input must not be null. Surrounding spaces are ignored and a sign such as "-10"
                // or "+12" is accepted. Text that is not a number, or one beyond int range, counts
                // as wrong.
                return Integer.parseInt(input.trim()) == answer;
            } catch (NumberFormatException e) {
                return false;
            }
        }
    }

    /**
     * Only the static methods are meant for use, so the class cannot be instantiated.
     */
    private MathGenerator() {}
}
