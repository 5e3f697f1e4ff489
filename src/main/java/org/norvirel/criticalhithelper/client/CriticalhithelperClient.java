package org.norvirel.criticalhithelper.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_3675;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7172;
import org.lwjgl.glfw.GLFW;
import org.norvirel.criticalhithelper.mixin.GameOptionsAccessor;

@Environment(EnvType.CLIENT)
public class CriticalhithelperClient implements ClientModInitializer {

    // 키 바인딩 정의
    private static final class_304 MENU_KEY = new class_304(
            "key.criticalhithelper.menu",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_M,
            "category.criticalhithelper"
    );

    private static final class_304 CUSTOM_CROSSHAIR_KEY = new class_304(
            "key.criticalhithelper.custom_crosshair",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_X,
            "category.criticalhithelper"
    );

    // 설정을 관리할 수 있는 static 변수들

    @Environment(EnvType.CLIENT)
    public enum LineMode {
        HORIZONTAL, NORMAL, SQUARE, CUSTOM
    }

    public static LineMode lineMode = LineMode.HORIZONTAL;

    @Environment(EnvType.CLIENT)
    public static class RGBA{
        public int red;
        public int green;
        public int blue;
        public int alpha;

        public RGBA(int red, int green, int blue, int alpha) {
            this.red = red;
            this.green = green;
            this.blue = blue;
            this.alpha = alpha;
        }

        public int toInt() {
            return ( alpha << 24) | (red << 16) | (green << 8) | blue;
        }

        public static RGBA fromInt(int color) {
            return new RGBA(
                    (color >> 16) & 0xFF,
                    (color >> 8) & 0xFF,
                    color & 0xFF,
                    (color >> 24) & 0xFF
            );
        }
    }

    @Environment(EnvType.CLIENT)
    public static class CustomCrosshairData {

        private int width;
        private int height;

        private int[][] normalPixels;
        private int[][] criticalPixels;

        public RGBA color;

        public CustomCrosshairData(int width, int height) {
            this.width = width;
            this.height = height;
            this.normalPixels = new int[width][height];
            this.criticalPixels = new int[width][height];
            this.color = new RGBA(255, 0, 0, 255); // 기본 색상: 빨간색

            reset(width, height); // 초기화
        }

        public void reset(int width, int height) {
            this.width = width;
            this.height = height;
            this.normalPixels = new int[width][height];
            this.criticalPixels = new int[width][height];

            // 모든 픽셀을 투명하게 초기화
            for (int[] row : normalPixels) {
                Arrays.fill(row, 0);
            }
            for (int[] row : criticalPixels) {
                Arrays.fill(row, 0);
            }
        }

        public void setPixel(int x, int y, int value, boolean isCritical, boolean sync) {
            if (x >= 0 && x < width && y >= 0 && y < height) {
                int colorValue = (value == 1 ? this.color.toInt() : 0); // 현재 색상 적용 또는 투명

                if (isCritical) {
                    criticalPixels[x][y] = colorValue;
                    if (sync) {
                        normalPixels[x][y] = colorValue;
                    }
                } else {
                    normalPixels[x][y] = colorValue;
                    if (sync) {
                        criticalPixels[x][y] = colorValue;
                    }
                }
            }
        }

        public int getAt(int x, int y, boolean isCritical) {
            if(x >= 0 && x < width && y >= 0 && y < height){
                return  isCritical ? criticalPixels[x][y] : normalPixels[x][y];
            }
            return 0; // 범위 밖이면 투명
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        // 이미지를 저장하는 메서드
        public void saveImage(){
            try{
                BufferedImage normalImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

                // 1. normalPixels를 이미지로 저장
                for (int x = 0; x < width; x++) {
                    for (int y = 0; y < height; y++) {
                        normalImage.setRGB(x, y, normalPixels[x][y]);
                    }
                }

                File normalFile = new File("config/crosshair_drawn_normal.ccmpng");
                normalFile.getParentFile().mkdirs(); // config 폴더가 없으면 생성
                ImageIO.write(normalImage, "PNG", normalFile);

                // 2. criticalPixels를 이미지로 저장
                BufferedImage criticalImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
                for (int x = 0; x < width; x++) {
                    for (int y = 0; y < height; y++) {
                        criticalImage.setRGB(x, y, criticalPixels[x][y]);
                    }
                }
                File criticalFile = new File("config/crosshair_drawn_critical.ccmpng");
                ImageIO.write(criticalImage, "PNG", criticalFile);
            } catch(IOException e) {
                e.printStackTrace();
            }

        }

        // 이미지를 로드하는 메서드
        public void loadImage(){
            try{
                File normalFile = new File("config/crosshair_drawn_normal.ccmpng");
                if (normalFile.exists()) {
                    BufferedImage normalImage = ImageIO.read(normalFile);
                    this.width = normalImage.getWidth();
                    this.height = normalImage.getHeight();
                    this.normalPixels = new int[this.width][this.height];
                    for (int x = 0; x < this.width; x++) {
                        for (int y = 0; y < this.height; y++) {
                            this.normalPixels[x][y] = normalImage.getRGB(x, y);
                        }
                    }
                }

                // criticalPixels 로드
                File criticalFile = new File("config/crosshair_drawn_critical.ccmpng");
                if (criticalFile.exists()) {
                    BufferedImage criticalImage = ImageIO.read(criticalFile);
                    this.width = criticalImage.getWidth();
                    this.height = criticalImage.getHeight();
                    this.criticalPixels = new int[this.width][this.height];
                    for (int x = 0; x < this.width; x++) {
                        for (int y = 0; y < this.height; y++) {
                            this.criticalPixels[x][y] = criticalImage.getRGB(x, y);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static CustomCrosshairData customCrosshair = new CustomCrosshairData(15, 15);

    public static boolean enableMod = true;

    public static RGBA criticalColor = new RGBA(255, 0, 0, 255); // 기본 색상: 빨간색

    @Override
    public void onInitializeClient(){
        // 키 바인딩 등록
        KeyBindingHelper.registerKeyBinding(MENU_KEY);
        KeyBindingHelper.registerKeyBinding(CUSTOM_CROSSHAIR_KEY);

        class_310 client = class_310.method_1551();
        originalBlurSetting = GameOptionsUtils.getBlurBackground(client.field_1690);
        GameOptionsUtils.setBlurBackground(client.field_1690, false);

        loadConfig();
        // 크로스헤어를 그리기 위한 HUD 콜백 등록
        HudRenderCallback.EVENT.register((context, tickDelta) -> {
            if (enableMod) {
                renderCrosshair(context, tickDelta);
            }
        });

        // 클라이언트 틱에서 키 입력 감지
        ClientTickEvents.END_CLIENT_TICK.register(tickClient -> {
            while (MENU_KEY.method_1436()) {
                // 모드 설정 화면 열기
                tickClient.method_1507(new ModConfigScreen());
            }
            // 키가 눌려있는 상태가 아니더라도 method_1436()을 쓰면 누를때 1회만 true
            while (CUSTOM_CROSSHAIR_KEY.method_1436()) {
                // 커스텀 크로스헤어 편집 화면 열기
                tickClient.method_1507(new CustomCrosshairScreen());
            }
        });
    }


    /**
     * 1인칭일 때 화면 중앙에 선택된 모드의 크로스헤어를 그린다.
     * - z축을 -200으로 옮겨서 그림
     */
    private void renderCrosshair(class_332 drawContext, float tickDelta) {
        final class_310 client = class_310.method_1551();

        // 플레이어와 시점 검사
        if (client.field_1724 == null) return;
        if (!client.field_1690.method_31044().method_31034()) return;

        int screenWidth  = client.method_22683().method_4486();
        int screenHeight = client.method_22683().method_4502();
        int centerX      = screenWidth  / 2;
        int centerY      = screenHeight / 2;

        drawContext.method_51448().method_22903();
        drawContext.method_51448().method_46416(0.0F, 0.0F, -200.0F);

        class_1297 targetedEntity = client.field_1692;
        boolean canCritical = (client.field_1724.field_6017 >= 0.02f) && (targetedEntity != null);

        if (lineMode == LineMode.HORIZONTAL) {
            if (canCritical) {
                drawContext.method_25294(
                        centerX - 4, centerY - 6,
                        centerX + 3, centerY - 5,
                        criticalColor.toInt()
                );
            }
        }else if (lineMode == LineMode.NORMAL) {

            // 기본 크로스헤어 그리기
            if (canCritical) {
                drawContext.method_25294(
                        centerX - 4, centerY,
                        centerX + 5, centerY + 1,
                        criticalColor.toInt()
                );
                drawContext.method_25294(
                        centerX, centerY - 4,
                        centerX + 1, centerY + 5,
                        criticalColor.toInt()
                );
            }else {
                drawContext.method_25294(
                        centerX - 4, centerY,
                        centerX + 5, centerY + 1,
                        0xffffffff
                );
                drawContext.method_25294(
                        centerX, centerY - 4,
                        centerX + 1, centerY + 5,
                        0xffffffff
                );
            }
        }else if (lineMode == LineMode.SQUARE) {
            // 외곽 사각형 테두리 (폭 1px)
            if (canCritical) {
                // 위쪽 가로선
                drawContext.method_25294(
                        centerX - 4, centerY - 4,
                        centerX + 5, centerY - 3,
                        0xffffffff
                );
                // 아래쪽 가로선
                drawContext.method_25294(
                        centerX - 4, centerY + 4,
                        centerX + 5, centerY + 5,
                        0xffffffff
                );
                // 왼쪽 세로선
                drawContext.method_25294(
                        centerX - 4, centerY - 3,
                        centerX - 3, centerY + 4,
                        0xffffffff
                );
                // 오른쪽 세로선
                drawContext.method_25294(
                        centerX + 4, centerY - 3,
                        centerX + 5, centerY + 4,
                        0xffffffff
                );

                // 안쪽 위쪽 가로선
                drawContext.method_25294(
                        centerX - 2, centerY - 2,
                        centerX + 3, centerY - 1,
                        criticalColor.toInt()
                );
                // 안쪽 아래쪽 가로선
                drawContext.method_25294(
                        centerX - 2, centerY + 2,
                        centerX + 3, centerY + 3,
                        criticalColor.toInt()
                );
                // 안쪽 왼쪽 세로선
                drawContext.method_25294(
                        centerX - 2, centerY - 1,
                        centerX - 1, centerY + 2,
                        criticalColor.toInt()
                );
                // 안쪽 오른쪽 세로선
                drawContext.method_25294(
                        centerX + 2, centerY - 1,
                        centerX + 3, centerY + 2,
                        criticalColor.toInt()
                );
            }else {
                // 위쪽 가로선
                drawContext.method_25294(
                        centerX - 4, centerY - 4,
                        centerX + 5, centerY - 3,
                        0xffffffff
                );
                // 아래쪽 가로선
                drawContext.method_25294(
                        centerX - 4, centerY + 4,
                        centerX + 5, centerY + 5,
                        0xffffffff
                );
                // 왼쪽 세로선
                drawContext.method_25294(
                        centerX - 4, centerY - 3,
                        centerX - 3, centerY + 4,
                        0xffffffff
                );
                // 오른쪽 세로선
                drawContext.method_25294(
                        centerX + 4, centerY - 3,
                        centerX + 5, centerY + 4,
                        0xffffffff
                );
            }
        } else if (lineMode == LineMode.CUSTOM) {
            int gridSize = 2;
            int offsetX = -(customCrosshair.getWidth() * gridSize) / 2;
            int offsetY = -(customCrosshair.getHeight() * gridSize) / 2;

            int[][] pixels = canCritical ? customCrosshair.criticalPixels : customCrosshair.normalPixels;

            for (int x = 0; x < customCrosshair.getWidth(); x++) {
                for (int y = 0; y < customCrosshair.getHeight(); y++) {
                    if (pixels[x][y] != 0) { // 색으로 채워진 픽셀만 그리기
                        drawContext.method_25294(centerX + offsetX + x * gridSize, centerY + offsetY + y * gridSize,
                                centerX + offsetX + (x + 1) * gridSize, centerY + offsetY + (y + 1) * gridSize,
                                pixels[x][y]);
                    }
                }
            }
        }

        // 다시 깊이 평면을 원래대로
        drawContext.method_51448().method_22909();
    }

    // 설정 값을 담는 클래스 (JSON 직렬화용)
    @Environment(EnvType.CLIENT)
    private static class Config {
        LineMode mode;
        RGBA customColor;
        boolean enableMod;
        RGBA criticalColor;

        Config() {
            this.mode = LineMode.HORIZONTAL;
            this.customColor = new RGBA(255, 0, 0, 255); // 기본 색상: 빨간색
            this.enableMod = true;
            this.criticalColor = new RGBA(255, 0, 0, 255); // 기본 색상: 빨간색
        }
    }

    // 설정 파일 위치
    private static final File CONFIG_FILE = new File("config/criticalhithelper.json");

    private static boolean originalBlurSetting = false;

    private static void loadConfig() {
        Gson gson = new Gson();
        if (CONFIG_FILE.exists()) {
            try (FileReader reader = new FileReader(CONFIG_FILE)) {
                Config config = gson.fromJson(reader, Config.class);
                if (config != null) {
                    lineMode = (config.mode != null) ? config.mode : LineMode.HORIZONTAL;
                    customCrosshair.color = (config.customColor != null) ? config.customColor : new RGBA(255, 0, 0, 255);
                    enableMod = config.enableMod;
                    criticalColor = (config.criticalColor != null) ? config.criticalColor : new RGBA(255, 0, 0, 255);
                }
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
            }
            try {
                customCrosshair.loadImage();
            } catch (Exception e) {
                e.printStackTrace();
                customCrosshair.reset(customCrosshair.getWidth(), customCrosshair.getHeight()); // 기본 이미지로 초기화
            }
        } else {
            saveConfig();
        }
    }


    private static void saveConfig() {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        Config config = new Config();
        config.mode = lineMode;
        config.customColor = customCrosshair.color;
        config.enableMod = enableMod;
        config.criticalColor = criticalColor;

        try {
            CONFIG_FILE.getParentFile().mkdirs(); // config 폴더가 없으면 생성
            try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
                gson.toJson(config, writer);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            customCrosshair.saveImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Environment(EnvType.CLIENT)
    private static class ModConfigScreen extends class_437 {
        private int red = criticalColor.red;
        private int green = criticalColor.green;
        private int blue = criticalColor.blue;

        protected ModConfigScreen() {
            super(class_2561.method_43470("Critical Hit Helper Settings"));
        }

        @Override
        protected void method_25426() {
            int buttonWidth = 150;
            int buttonHeight = 20;
            int centerX = field_22789 / 2;
            int startY = field_22790 / 4;

            // (1) Mod 활성화/비활성화 토글 버튼
            method_37063(class_4185.method_46430(class_2561.method_43470("Enable Mod: " + (enableMod ? "ON" : "OFF")), button -> {
                enableMod = !enableMod;
                button.method_25355(class_2561.method_43470("Enable Mod: " + (enableMod ? "ON" : "OFF")));
                class_310 client = class_310.method_1551();
                GameOptionsUtils.setBlurBackground(client.field_1690, enableMod ? false : originalBlurSetting);
                saveConfig();
            }).method_46434(centerX - buttonWidth / 2, startY, buttonWidth, buttonHeight).method_46431());

            // (2) 크로스헤어 모드 순환 버튼
            method_37063(class_4185.method_46430(class_2561.method_43470("Crosshair Mode: " + lineMode), button -> {
                LineMode[] modes = LineMode.values();
                int currentIndex = lineMode.ordinal();
                lineMode = modes[(currentIndex + 1) % modes.length];
                button.method_25355(class_2561.method_43470("Crosshair Mode: " + lineMode));
                saveConfig();
            }).method_46434(centerX - buttonWidth / 2, startY + 30, buttonWidth, buttonHeight).method_46431());

            // (3) Red 색상 슬라이더
            method_37063(new class_357(centerX - buttonWidth / 2, startY + 60, buttonWidth, buttonHeight,
                    class_2561.method_43470("Red: " + red), red / 255.0) {
                @Override
                protected void method_25346() {
                    this.method_25355(class_2561.method_43470("Red: " + (int)(this.field_22753 * 255)));
                }

                @Override
                protected void method_25344() {
                    red = (int)(this.field_22753 * 255);
                    criticalColor.red = red;
                    saveConfig();
                }
            });

            // (4) Green 색상 슬라이더
            method_37063(new class_357(centerX - buttonWidth / 2, startY + 90, buttonWidth, buttonHeight,
                    class_2561.method_43470("Green: " + green), green / 255.0) {
                @Override
                protected void method_25346() {
                    this.method_25355(class_2561.method_43470("Green: " + (int)(this.field_22753 * 255)));
                }

                @Override
                protected void method_25344() {
                    green = (int)(this.field_22753 * 255);
                    criticalColor.green = green;
                    saveConfig();
                }
            });

            // (5) Blue 색상 슬라이더
            method_37063(new class_357(centerX - buttonWidth / 2, startY + 120, buttonWidth, buttonHeight,
                    class_2561.method_43470("Blue: " + blue), blue / 255.0) {
                @Override
                protected void method_25346() {
                    this.method_25355(class_2561.method_43470("Blue: " + (int)(this.field_22753 * 255)));
                }

                @Override
                protected void method_25344() {
                    blue = (int)(this.field_22753 * 255);
                    criticalColor.blue = blue;
                    saveConfig();
                }
            });

            // (6) 커스텀 크로스헤어 편집 버튼
            method_37063(class_4185.method_46430(class_2561.method_43470("Custom Crosshair Editor"), button -> {
                class_310.method_1551().method_1507(new CustomCrosshairScreen());
            }).method_46434(centerX - buttonWidth / 2, startY + 150, buttonWidth, buttonHeight).method_46431());

            // (7) Done 버튼
            method_37063(class_4185.method_46430(class_2561.method_43470("Done"), button -> method_25419())
                    .method_46434(centerX - buttonWidth / 2, startY + 180, buttonWidth, buttonHeight).method_46431());
        }

        @Override
        public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
            this.method_25420(context);
            context.method_27534(field_22793, field_22785, field_22789 / 2, 20, 0xFFFFFF);
            super.method_25394(context, mouseX, mouseY, delta);
        }
    }

    //커스텀 크로스헤어 편집 화면 클래스
    @Environment(EnvType.CLIENT)
    private static class CustomCrosshairScreen extends class_437 {
        private static final int GRID_SIZE = 10;
        private final CustomCrosshairData crosshairData;
        private boolean isDrawing = false;
        private boolean isDragging = false; // 드래그 상태 추가
        private int lastUpdatedX = -1;
        private int lastUpdatedY = -1;
        private boolean drawSync = false; // 동기화 상태
        private int red, green, blue; // RGB 색상 값
        private boolean originalBlurState; // 기존 블러 상태 저장

        protected CustomCrosshairScreen() {
            super(class_2561.method_43470("Custom Crosshair Editor"));
            this.crosshairData = customCrosshair;
            this.red = crosshairData.color.red;
            this.green = crosshairData.color.green;
            this.blue = crosshairData.color.blue;
            class_310 client = class_310.method_1551();
            originalBlurState = GameOptionsUtils.getBlurBackground(client.field_1690);
            GameOptionsUtils.setBlurBackground(client.field_1690, false);
        }

        @Override
        public void method_25419() {
            class_310 client = class_310.method_1551();
            saveConfig();
            GameOptionsUtils.setBlurBackground(client.field_1690, originalBlurState);
            super.method_25419();
        }

        @Override
        protected void method_25426() {
            int buttonWidth = 80;
            int buttonHeight = 20;
            int centerX = field_22789 / 2;
            int centerY = field_22790 / 2;

            // 직접 버튼 생성 및 추가
            class_4185 resetButton = class_4185.method_46430(class_2561.method_43470("Reset"), button -> {
                crosshairData.reset(crosshairData.getWidth(), crosshairData.getHeight());
                saveConfig();
            }).method_46434(centerX - buttonWidth - 5, centerY + 100, buttonWidth, buttonHeight).method_46431();
            method_37063(resetButton);

            class_4185 doneButton = class_4185.method_46430(class_2561.method_43470("Done"), button -> {
                saveConfig();
                method_25419();
            }).method_46434(centerX + 5, centerY + 100, buttonWidth, buttonHeight).method_46431();
            method_37063(doneButton);

            // Draw Sync 버튼 추가
            class_4185 drawSyncButton = class_4185.method_46430(class_2561.method_43470("Draw Sync: " + (drawSync ? "ON" : "OFF")), button -> {
                drawSync = !drawSync; // 토글
                button.method_25355(class_2561.method_43470("Draw Sync: " + (drawSync ? "ON" : "OFF"))); // 메시지 업데이트
            }).method_46434(centerX - buttonWidth / 2, centerY + 125, buttonWidth, buttonHeight).method_46431();
            method_37063(drawSyncButton);
        }

        @Override
        public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
            int menuBackgroundColor = 0x80000000;
            context.method_25294(0, 0, field_22789, field_22790, menuBackgroundColor);

            context.method_27534(field_22793, field_22785, field_22789 / 2, 20, 0xFFFFFF);

            // Normal Crosshair Grid
            int gridCount = crosshairData.getWidth();
            int normalStartX = (field_22789 / 2) - (gridCount * GRID_SIZE) - 10;
            int normalStartY = (field_22790 / 2) - (gridCount * GRID_SIZE) / 2 - 20;

            // 네모 박스 그리기 (패딩 추가)
            context.method_25294(normalStartX - 5, normalStartY - 25, normalStartX + gridCount * GRID_SIZE + 5, normalStartY + gridCount * GRID_SIZE + 5, 0x80000000); // 반투명 검정색 배경
            context.method_27535(field_22793, class_2561.method_43470("Normal"), normalStartX, normalStartY - 15, 0xFFFFFF); // "Normal" 텍스트

            for (int x = 0; x < gridCount; x++) {
                for (int y = 0; y < gridCount; y++) {
                    int color = (x % 2 == 0 && y % 2 == 0) || (x % 2 != 0 && y % 2 != 0) ? 0xFFFFFFFF : 0xFF888888;
                    // 중앙 픽셀 색상 변경
                    if ((gridCount % 2 != 0 && x == gridCount / 2 && y == gridCount / 2) ||
                            (gridCount % 2 == 0 && (x == gridCount / 2 - 1 || x == gridCount / 2) && (y == gridCount / 2 - 1 || y == gridCount / 2))) {
                        color = 0xFF444444; // 중앙은 어두운 회색
                    }
                    context.method_25294(normalStartX + x * GRID_SIZE, normalStartY + y * GRID_SIZE,
                            normalStartX + (x + 1) * GRID_SIZE, normalStartY + (y + 1) * GRID_SIZE, color);
                    if (crosshairData.getAt(x, y, false) != 0) {
                        context.method_25294(normalStartX + x * GRID_SIZE, normalStartY + y * GRID_SIZE,
                                normalStartX + (x + 1) * GRID_SIZE, normalStartY + (y + 1) * GRID_SIZE, crosshairData.getAt(x, y, false));
                    }
                }
            }

            // Critical Hit Crosshair Grid
            int criticalStartX = (field_22789 / 2) + 10;
            int criticalStartY = (field_22790 / 2) - (gridCount * GRID_SIZE) / 2 - 20;

            // 네모 박스 그리기 (패딩 추가)
            context.method_25294(criticalStartX - 5, criticalStartY - 25, criticalStartX + gridCount * GRID_SIZE + 5, criticalStartY + gridCount * GRID_SIZE + 5, 0x80000000); // 반투명 검정색 배경
            context.method_27535(field_22793, class_2561.method_43470("Critical Hit"), criticalStartX, criticalStartY - 15, 0xFFFFFF); // "Critical Hit" 텍스트

            for (int x = 0; x < gridCount; x++) {
                for (int y = 0; y < gridCount; y++) {
                    int color = (x % 2 == 0 && y % 2 == 0) || (x % 2 != 0 && y % 2 != 0) ? 0xFFFFFFFF : 0xFF888888;
                    // 중앙 픽셀 색상 변경
                    if ((gridCount % 2 != 0 && x == gridCount / 2 && y == gridCount / 2) ||
                            (gridCount % 2 == 0 && (x == gridCount / 2 - 1 || x == gridCount / 2) && (y == gridCount / 2 - 1 || y == gridCount / 2))) {
                        color = 0xFF444444;
                    }
                    context.method_25294(criticalStartX + x * GRID_SIZE, criticalStartY + y * GRID_SIZE,
                            criticalStartX + (x + 1) * GRID_SIZE, criticalStartY + (y + 1) * GRID_SIZE, color);
                    if (crosshairData.getAt(x, y, true) != 0) {
                        context.method_25294(criticalStartX + x * GRID_SIZE, criticalStartY + y * GRID_SIZE,
                                criticalStartX + (x + 1) * GRID_SIZE, criticalStartY + (y + 1) * GRID_SIZE, crosshairData.getAt(x, y, true));
                    }
                }
            }

            // 색상 팔레트 렌더링 (네모 박스와 여백 추가)
            int paletteWidth = 256;
            int paletteHeight = 10;
            int paletteStartX = (field_22789 / 2) - (paletteWidth / 2);
            int paletteStartY = field_22790 - 100;

            // 팔레트를 감싸는 네모 박스 그리기
            context.method_25294(paletteStartX - 5, paletteStartY - 25, paletteStartX + paletteWidth + 35, paletteStartY + paletteHeight * 2 + 55, 0x80000000); // 반투명 검정색 배경
            context.method_27535(field_22793, class_2561.method_43470("Red: " + red), paletteStartX, paletteStartY - 15, 0xFFFFFF); // Red 레이블

            for (int x = 0; x < paletteWidth; x++) {
                int color = 0xFF000000 | (x << 16) | (green << 8) | blue;
                context.method_25294(paletteStartX + x, paletteStartY, paletteStartX + x + 1, paletteStartY + paletteHeight, color);
            }

            context.method_27535(field_22793, class_2561.method_43470("Green: " + green), paletteStartX, paletteStartY + paletteHeight + 5, 0xFFFFFF); // Green 레이블

            for (int x = 0; x < paletteWidth; x++) {
                int color = 0xFF000000 | (red << 16) | (x << 8) | blue;
                context.method_25294(paletteStartX + x, paletteStartY + paletteHeight + 20, paletteStartX + x + 1, paletteStartY + paletteHeight + 30, color);
            }

            context.method_27535(field_22793, class_2561.method_43470("Blue: " + blue), paletteStartX, paletteStartY + paletteHeight * 2 + 25, 0xFFFFFF); // Blue 레이블

            for (int x = 0; x < paletteWidth; x++) {
                int color = 0xFF000000 | (red << 16) | (green << 8) | x;
                context.method_25294(paletteStartX + x, paletteStartY + paletteHeight * 2 + 40, paletteStartX + x + 1, paletteStartY + paletteHeight * 2 + 50, color);
            }

            // 선택된 색상 미리보기
            context.method_25294(paletteStartX + paletteWidth + 10, paletteStartY, paletteStartX + paletteWidth + 30, paletteStartY + 30, crosshairData.color.toInt());

            super.method_25394(context, mouseX, mouseY, delta);
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            if (super.method_25402(mouseX, mouseY, button)) {
                return true;
            }

            int paletteWidth = 256;
            int paletteHeight = 10;
            int paletteStartX = (field_22789 / 2) - (paletteWidth / 2);
            int paletteStartY = field_22790 - 100;

            if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) { // 좌클릭만 처리
                // Red 팔레트
                if (mouseX >= paletteStartX && mouseX < paletteStartX + paletteWidth &&
                        mouseY >= paletteStartY && mouseY < paletteStartY + paletteHeight) {
                    red = (int) (mouseX - paletteStartX);
                    crosshairData.color = new RGBA(red, green, blue, 255);
                    return true;
                }

                // Green 팔레트
                if (mouseX >= paletteStartX && mouseX < paletteStartX + paletteWidth &&
                        mouseY >= paletteStartY + paletteHeight + 20 && mouseY < paletteStartY + paletteHeight + 30) {
                    green = (int) (mouseX - paletteStartX);
                    crosshairData.color = new RGBA(red, green, blue, 255);
                    return true;
                }

                // Blue 팔레트
                if (mouseX >= paletteStartX && mouseX < paletteStartX + paletteWidth &&
                        mouseY >= paletteStartY + paletteHeight * 2 + 40 && mouseY < paletteStartY + paletteHeight * 2 + 50) {
                    blue = (int) (mouseX - paletteStartX);
                    crosshairData.color = new RGBA(red, green, blue, 255);
                    return true;
                }
            }

            if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT || button == GLFW.GLFW_MOUSE_BUTTON_RIGHT) { // 좌클릭 또는 우클릭
                int gridCount = crosshairData.getWidth();
                int normalStartX = (field_22789 / 2) - (gridCount * GRID_SIZE) - 10;
                int normalStartY = (field_22790 / 2) - (gridCount * GRID_SIZE) / 2 - 20;

                // Normal Crosshair Grid
                if (mouseX >= normalStartX && mouseX < normalStartX + gridCount * GRID_SIZE &&
                        mouseY >= normalStartY && mouseY < normalStartY + gridCount * GRID_SIZE) {
                    isDrawing = true;
                    onDraw((int) mouseX, (int) mouseY, button, false); // 클릭된 픽셀 채우기
                    return true;
                }

                int criticalStartX = (field_22789 / 2) + 10;
                int criticalStartY = (field_22790 / 2) - (gridCount * GRID_SIZE) / 2 - 20;

                // Critical Hit Crosshair Grid
                if (mouseX >= criticalStartX && mouseX < criticalStartX + gridCount * GRID_SIZE &&
                        mouseY >= criticalStartY && mouseY < criticalStartY + gridCount * GRID_SIZE) {
                    isDrawing = true;
                    onDraw((int) mouseX, (int) mouseY, button, true); // 클릭된 픽셀 채우기
                    return true;
                }
            }

            return false;
        }

        @Override
        public boolean method_25406(double mouseX, double mouseY, int button) {
            isDrawing = false;
            isDragging = false; // 드래그 상태 해제
            return super.method_25406(mouseX, mouseY, button);
        }

        @Override
        public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
            int paletteWidth = 256;
            int paletteHeight = 10;
            int paletteStartX = (field_22789 / 2) - (paletteWidth / 2);
            int paletteStartY = field_22790 - 100;

            if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {

                // Red 팔레트
                if (mouseX >= paletteStartX && mouseX < paletteStartX + paletteWidth &&
                        mouseY >= paletteStartY && mouseY < paletteStartY + paletteHeight) {
                    red = (int) (mouseX - paletteStartX);
                    crosshairData.color = new RGBA(red, green, blue, 255);
                    return true;
                }

                // Green 팔레트
                if (mouseX >= paletteStartX && mouseX < paletteStartX + paletteWidth &&
                        mouseY >= paletteStartY + paletteHeight + 20 && mouseY < paletteStartY + paletteHeight + 30) {
                    green = (int) (mouseX - paletteStartX);
                    crosshairData.color = new RGBA(red, green, blue, 255);
                    return true;
                }

                // Blue 팔레트
                if (mouseX >= paletteStartX && mouseX < paletteStartX + paletteWidth &&
                        mouseY >= paletteStartY + paletteHeight * 2 + 40 && mouseY < paletteStartY + paletteHeight * 2 + 50) {
                    blue = (int) (mouseX - paletteStartX);
                    crosshairData.color = new RGBA(red, green, blue, 255);
                    return true;
                }
            }
            if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT || button == GLFW.GLFW_MOUSE_BUTTON_RIGHT) { // 좌클릭 또는 우클릭 드래그
                int gridCount = crosshairData.getWidth();
                int normalStartX = (field_22789 / 2) - (gridCount * GRID_SIZE) - 10;
                int normalStartY = (field_22790 / 2) - (gridCount * GRID_SIZE) / 2 - 20;
                int criticalStartX = (field_22789 / 2) + 10;
                int criticalStartY = (field_22790 / 2) - (gridCount * GRID_SIZE) / 2 - 20;

                isDragging = true; // 드래그 상태 유지

                // Normal Crosshair Grid
                if (mouseX >= normalStartX && mouseX < normalStartX + gridCount * GRID_SIZE &&
                        mouseY >= normalStartY && mouseY < normalStartY + gridCount * GRID_SIZE) {
                    onDraw((int) mouseX, (int) mouseY, button, false); // 좌클릭 또는 우클릭 드래그 처리
                }
                // Critical Hit Crosshair Grid
                else if (mouseX >= criticalStartX && mouseX < criticalStartX + gridCount * GRID_SIZE &&
                        mouseY >= criticalStartY && mouseY < criticalStartY + gridCount * GRID_SIZE) {
                    onDraw((int) mouseX, (int) mouseY, button, true); // 좌클릭 또는 우클릭 드래그 처리
                }
                return true;
            }
            return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
        }

        private void onDraw(int x, int y, int button, boolean isCritical) {
            if (isDrawing) {
                int gridCount = crosshairData.getWidth();
                int startX = isCritical ? (field_22789 / 2) + 10 : (field_22789 / 2) - (gridCount * GRID_SIZE) - 10;
                int startY = (field_22790 / 2) - (gridCount * GRID_SIZE) / 2 - 20;

                int relativeX = x - startX;
                int relativeY = y - startY;

                int imagePositionX = relativeX / GRID_SIZE;
                int imagePositionY = relativeY / GRID_SIZE;

                // 드래그 중일 때 이전과 다른 픽셀을 클릭했을 때만 업데이트
                if (!isDragging || imagePositionX != lastUpdatedX || imagePositionY != lastUpdatedY) {
                    if (imagePositionX >= 0 && imagePositionX < gridCount && imagePositionY >= 0 && imagePositionY < gridCount) {
                        crosshairData.setPixel(imagePositionX, imagePositionY, button == GLFW.GLFW_MOUSE_BUTTON_LEFT ? 1 : 0, isCritical, drawSync); // 좌클릭 1, 우클릭 0 (지우기)

                        lastUpdatedX = imagePositionX; // 마지막으로 업데이트된 픽셀 위치 저장
                        lastUpdatedY = imagePositionY;
                    }
                }
            }
        }
    }

    @Environment(EnvType.CLIENT)
    private static class GameOptionsUtils {
        public static void setBlurBackground(class_315 options, boolean value) {
            try {
                class_7172<Integer> blurOption = ((GameOptionsAccessor) options).getMenuBackgroundBlurriness();
                if (blurOption != null) {
                    blurOption.method_41748(value ? 10 : 0);
                }
            } catch (Exception e) {
                System.err.println("Failed to set blur background: " + e.getMessage());
            }
        }

        public static boolean getBlurBackground(class_315 options) {
            try {
                class_7172<Integer> blurOption = ((GameOptionsAccessor) options).getMenuBackgroundBlurriness();
                return (blurOption != null) && (blurOption.method_41753() > 0);
            } catch (Exception e) {
                System.err.println("Failed to get blur background: " + e.getMessage());
                return false; // Default to false if the option cannot be read
            }
        }
    }
}
