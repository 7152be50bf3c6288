/*
 * Maps pollutant and wind readings to graded string, drawable and color resources, and renders
 * them as map markers and a detail dialog. A reading is classed by a type code against inclusive
 * upper limits. The codes are 0–5 for PM2.5, PM10, SO2, NO2, O3 and CO, and 6 for wind level. Each
 * getter returns the resource for the resulting band, and negative readings get a separate no-data
 * resource. createMarkerBitmap picks a banded marker image the same way, copies it into a new
 * bitmap and prints the reading with the shared static labelPaint. showDetailDialog combines
 * getBreakpoints, getLevelTextRes and a dashed-line view in a dialog 85% of the display wide.
 */
package app.air.dashboard.util;

import weather.util.WeatherUtils;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.aqi.res.AqiLayoutIds;
import app.aqi.res.ColorRes;
import app.aqi.res.DrawableRes;
import app.weather.data.StringIds;
import app.aqi.res.StyleIds;
import app.aqi.res.IdRes;

import com.fenvaro.air.widget.AqiDashLineView;

import java.lang.ref.WeakReference;

/**
 * All members are static and the only state is labelPaint. For types 0–5 the same band limits are
 * repeated in getLevelTextRes, getLineBackgroundRes, getLevelColorRes, getCircleBackgroundRes,
 * createMarkerBitmap and getBreakpoints, so changing one limit means changing it in each of them
 * to keep text, colors and markers in step.
 */
public class AirQualityHelper {


    /**
     * Shared by every createMarkerBitmap call, both for drawing the base image and for the label
     * text; it is public and mutable, so a color or size change made anywhere alters every marker
     * drawn afterwards.
     */
    public static Paint labelPaint;

    static {
        // Built once when the class loads, so the text size is fixed in pixels from the system
        // density at that moment, e.g. 13dp becomes 26px at density 2.0.
        labelPaint = new Paint();
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(dpToPx(13)); //设置字体大小
        labelPaint.setAntiAlias(true);  //消除锯齿
        labelPaint.setFilterBitmap(true); //对位图进行滤波处理
    }

    /**
     * Converts using Resources.getSystem() metrics, so it needs no Context and can run from the
     * static initializer; the result is dp times the system density, e.g. 14dp at density 3.0
     * gives 42.0f.
     */
    public static float dpToPx(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }


    /**
     * Returns a string resource for a reading: six levels for types 0–5 and twelve wind levels for
     * type 6, each upper limit inclusive, so type 0 with 50 gives level 1 and 51 gives level 2.
     */
    public static int getLevelTextRes(int value, int type) {
        // Only exactly -1 means no data here; other negative readings pass on and, being below
        // every first limit, give level 1 (or wind level 0 for type 6).
        if (value == -1) {
            return StringIds.Accu_PhraseNoDataIsAvailable;
        }
        // Type 0 uses 50/100/150/200/250, the same limits that rain markers and getDetailTextRes
        // apply regardless of type.
        if (type == 0) {
            if (value <= 50) {
                return StringIds.co_air_level_1;
            } else if (value <= 100) {
                return StringIds.co_air_level_2;
            } else if (value <= 150) {
                return StringIds.co_air_level_3;
            } else if (value <= 200) {
                return StringIds.co_air_level_4;
            } else if (value <= 250) {
                return StringIds.co_air_level_5;
            } else {
                return StringIds.co_air_level_6;
            }
        } else if (type == 1) {
            // Type 1 steps by 100 above 50, e.g. 300 passes 50, 150 and 250 and stops at 350,
            // giving level 4.
            if (value <= 50) {
                return StringIds.co_air_level_1;
            } else if (value <= 150) {
                return StringIds.co_air_level_2;
            } else if (value <= 250) {
                return StringIds.co_air_level_3;
            } else if (value <= 350) {
                return StringIds.co_air_level_4;
            } else if (value <= 450) {
                return StringIds.co_air_level_5;
            } else {
                return StringIds.co_air_level_6;
            }
        } else if (type == 2) {
            if (value <= 150) {
                return StringIds.co_air_level_1;
            } else if (value <= 500) {
                return StringIds.co_air_level_2;
            } else if (value <= 650) {
                return StringIds.co_air_level_3;
            } else if (value <= 800) {
                return StringIds.co_air_level_4;
            } else if (value <= 1600) {
                return StringIds.co_air_level_5;
            } else {
                return StringIds.co_air_level_6;
            }
        } else if (type == 3) {
            if (value <= 100) {
                return StringIds.co_air_level_1;
            } else if (value <= 200) {
                return StringIds.co_air_level_2;
            } else if (value <= 700) {
                return StringIds.co_air_level_3;
            } else if (value <= 1200) {
                return StringIds.co_air_level_4;
            } else if (value <= 2340) {
                return StringIds.co_air_level_5;
            } else {
                return StringIds.co_air_level_6;
            }
        } else if (type == 4) {
            if (value <= 160) {
                return StringIds.co_air_level_1;
            } else if (value <= 200) {
                return StringIds.co_air_level_2;
            } else if (value <= 300) {
                return StringIds.co_air_level_3;
            } else if (value <= 400) {
                return StringIds.co_air_level_4;
            } else if (value <= 800) {
                return StringIds.co_air_level_5;
            } else {
                return StringIds.co_air_level_6;
            }
        } else if (type == 5) {
            // Type 5 limits are small (5, 10, 35, 60, 90), so a reading of 61 already lands in
            // level 5.
            if (value <= 5) {
                return StringIds.co_air_level_1;
            } else if (value <= 10) {
                return StringIds.co_air_level_2;
            } else if (value <= 35) {
                return StringIds.co_air_level_3;
            } else if (value <= 60) {
                return StringIds.co_air_level_4;
            } else if (value <= 90) {
                return StringIds.co_air_level_5;
            } else {
                return StringIds.co_air_level_6;
            }
        } else if (type == 6) {
            // Wind levels step by one unit: 0 or less gives level 0, 1 through 10 give the level
            // of the same number, and anything above 10 gives level 11, so 12 also shows as level
            // 11.
            if (value <= 0) {
                return StringIds.co_wind_level_0;
            } else if (value <= 1) {
                return StringIds.co_wind_level_1;
            } else if (value <= 2) {
                return StringIds.co_wind_level_2;
            } else if (value <= 3) {
                return StringIds.co_wind_level_3;
            } else if (value <= 4) {
                return StringIds.co_wind_level_4;
            } else if (value <= 5) {
                return StringIds.co_wind_level_5;
            } else if (value <= 6) {
                return StringIds.co_wind_level_6;
            } else if (value <= 7) {
                return StringIds.co_wind_level_7;
            } else if (value <= 8) {
                return StringIds.co_wind_level_8;
            } else if (value <= 9) {
                return StringIds.co_wind_level_9;
            } else if (value <= 10) {
                return StringIds.co_wind_level_10;
            } else {
                return StringIds.co_wind_level_11;
            }
        }
        // Types outside 0–6 reach here and show level 1 whatever the reading.
        return StringIds.co_air_level_1;
    }

    /**
     * Applies the type 0 limits to every reading, since no type is passed; any negative value
     * gives the no-data string, and e.g. 120 falls in the third band (101–150).
     */
    public static int getDetailTextRes(int value) {
        if (value < 0) {
            return StringIds.Accu_PhraseNoDataIsAvailable;
        }
        if (value <= 50) {
            return StringIds.co_air_detail_good;
        } else if (value <= 100) {
            return StringIds.co_air_detail_moderate;
        } else if (value <= 150) {
            return StringIds.co_air_detail_unhealthy_to_sensitive_people;
        } else if (value <= 200) {
            return StringIds.co_air_detail_unhealthy;
        } else if (value <= 250) {
            return StringIds.co_air_detail_very_unhealthy;
        } else {
            return StringIds.co_air_detail_hazardous;
        }
    }

    /**
     * Uses the same per-type inclusive limits as getLevelColorRes and getCircleBackgroundRes; for
     * example type 3 with 701 passes 100, 200 and 700 and returns band 4.
     */
    public static int getLineBackgroundRes(int value, int type) {
        // Any negative reading, not only -1, selects the band 0 drawable.
        if (value < 0) {
            return DrawableRes.bg_line_air_0;
        }
        if (type == 0) {
            if (value <= 50) {
                return DrawableRes.bg_line_air_1;
            } else if (value <= 100) {
                return DrawableRes.bg_line_air_2;
            } else if (value <= 150) {
                return DrawableRes.bg_line_air_3;
            } else if (value <= 200) {
                return DrawableRes.bg_line_air_4;
            } else if (value <= 250) {
                return DrawableRes.bg_line_air_5;
            } else {
                return DrawableRes.bg_line_air_6;
            }
        } else if (type == 1) {
            if (value <= 50) {
                return DrawableRes.bg_line_air_1;
            } else if (value <= 150) {
                return DrawableRes.bg_line_air_2;
            } else if (value <= 250) {
                return DrawableRes.bg_line_air_3;
            } else if (value <= 350) {
                return DrawableRes.bg_line_air_4;
            } else if (value <= 450) {
                return DrawableRes.bg_line_air_5;
            } else {
                return DrawableRes.bg_line_air_6;
            }
        } else if (type == 2) {
            if (value <= 150) {
                return DrawableRes.bg_line_air_1;
            } else if (value <= 500) {
                return DrawableRes.bg_line_air_2;
            } else if (value <= 650) {
                return DrawableRes.bg_line_air_3;
            } else if (value <= 800) {
                return DrawableRes.bg_line_air_4;
            } else if (value <= 1600) {
                return DrawableRes.bg_line_air_5;
            } else {
                return DrawableRes.bg_line_air_6;
            }
        } else if (type == 3) {
            if (value <= 100) {
                return DrawableRes.bg_line_air_1;
            } else if (value <= 200) {
                return DrawableRes.bg_line_air_2;
            } else if (value <= 700) {
                return DrawableRes.bg_line_air_3;
            } else if (value <= 1200) {
                return DrawableRes.bg_line_air_4;
            } else if (value <= 2340) {
                return DrawableRes.bg_line_air_5;
            } else {
                return DrawableRes.bg_line_air_6;
            }
        } else if (type == 4) {
            if (value <= 160) {
                return DrawableRes.bg_line_air_1;
            } else if (value <= 200) {
                return DrawableRes.bg_line_air_2;
            } else if (value <= 300) {
                return DrawableRes.bg_line_air_3;
            } else if (value <= 400) {
                return DrawableRes.bg_line_air_4;
            } else if (value <= 800) {
                return DrawableRes.bg_line_air_5;
            } else {
                return DrawableRes.bg_line_air_6;
            }
        } else if (type == 5) {
            if (value <= 5) {
                return DrawableRes.bg_line_air_1;
            } else if (value <= 10) {
                return DrawableRes.bg_line_air_2;
            } else if (value <= 35) {
                return DrawableRes.bg_line_air_3;
            } else if (value <= 60) {
                return DrawableRes.bg_line_air_4;
            } else if (value <= 90) {
                return DrawableRes.bg_line_air_5;
            } else {
                return DrawableRes.bg_line_air_6;
            }
        } else if (type == 6) {
            // Wind readings are paired into bands here: 0–1 give band 1, 2–3 give band 2 and so
            // on, with 10 and above giving band 6, unlike the one-per-level wind strings in
            // getLevelTextRes.
            if (value <= 1) {
                return DrawableRes.bg_line_air_1;
            } else if (value <= 3) {
                return DrawableRes.bg_line_air_2;
            } else if (value <= 5) {
                return DrawableRes.bg_line_air_3;
            } else if (value <= 7) {
                return DrawableRes.bg_line_air_4;
            } else if (value <= 9) {
                return DrawableRes.bg_line_air_5;
            } else {
                return DrawableRes.bg_line_air_6;
            }
        }
        // Unknown types fall back to band 1 rather than the band 0 used for negative readings.
        return DrawableRes.bg_line_air_1;
    }

    /**
     * Returns the color resource for the band with the same limits as the line and circle
     * backgrounds; e.g. type 4 with 250 is over 200 but within 300, giving color 3.
     */
    public static int getLevelColorRes(int value, int type) {
        if (value < 0) {
            return ColorRes.color_air_0;
        }
        if (type == 0) {
            if (value <= 50) {
                return ColorRes.color_air_1;
            } else if (value <= 100) {
                return ColorRes.color_air_2;
            } else if (value <= 150) {
                return ColorRes.color_air_3;
            } else if (value <= 200) {
                return ColorRes.color_air_4;
            } else if (value <= 250) {
                return ColorRes.color_air_5;
            } else {
                return ColorRes.color_air_6;
            }
        } else if (type == 1) {
            if (value <= 50) {
                return ColorRes.color_air_1;
            } else if (value <= 150) {
                return ColorRes.color_air_2;
            } else if (value <= 250) {
                return ColorRes.color_air_3;
            } else if (value <= 350) {
                return ColorRes.color_air_4;
            } else if (value <= 450) {
                return ColorRes.color_air_5;
            } else {
                return ColorRes.color_air_6;
            }
        } else if (type == 2) {
            if (value <= 150) {
                return ColorRes.color_air_1;
            } else if (value <= 500) {
                return ColorRes.color_air_2;
            } else if (value <= 650) {
                return ColorRes.color_air_3;
            } else if (value <= 800) {
                return ColorRes.color_air_4;
            } else if (value <= 1600) {
                return ColorRes.color_air_5;
            } else {
                return ColorRes.color_air_6;
            }
        } else if (type == 3) {
            if (value <= 100) {
                return ColorRes.color_air_1;
            } else if (value <= 200) {
                return ColorRes.color_air_2;
            } else if (value <= 700) {
                return ColorRes.color_air_3;
            } else if (value <= 1200) {
                return ColorRes.color_air_4;
            } else if (value <= 2340) {
                return ColorRes.color_air_5;
            } else {
                return ColorRes.color_air_6;
            }
        } else if (type == 4) {
            if (value <= 160) {
                return ColorRes.color_air_1;
            } else if (value <= 200) {
                return ColorRes.color_air_2;
            } else if (value <= 300) {
                return ColorRes.color_air_3;
            } else if (value <= 400) {
                return ColorRes.color_air_4;
            } else if (value <= 800) {
                return ColorRes.color_air_5;
            } else {
                return ColorRes.color_air_6;
            }
        } else if (type == 5) {
            if (value <= 5) {
                return ColorRes.color_air_1;
            } else if (value <= 10) {
                return ColorRes.color_air_2;
            } else if (value <= 35) {
                return ColorRes.color_air_3;
            } else if (value <= 60) {
                return ColorRes.color_air_4;
            } else if (value <= 90) {
                return ColorRes.color_air_5;
            } else {
                return ColorRes.color_air_6;
            }
        } else if (type == 6) {
            if (value <= 1) {
                return ColorRes.color_air_1;
            } else if (value <= 3) {
                return ColorRes.color_air_2;
            } else if (value <= 5) {
                return ColorRes.color_air_3;
            } else if (value <= 7) {
                return ColorRes.color_air_4;
            } else if (value <= 9) {
                return ColorRes.color_air_5;
            } else {
                return ColorRes.color_air_6;
            }
        }
        return ColorRes.color_air_1;
    }

    /**
     * Builds a marker bitmap with the reading printed on it. value must be "-" or a decimal
     * integer string, because anything else makes Integer.parseInt throw NumberFormatException. A
     * "-" keeps the placeholder image and prints "---", while a number selects a banded image and
     * prints the string as given.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public static Bitmap createMarkerBitmap(Resources resources, String value, boolean isRain, int markerType) {
        //创建Bitmap
        Bitmap baseBitmap;
        int labelRes;
        // Loads the placeholder for the current marker style; it is only kept when value is "-",
        // because every numeric value replaces baseBitmap once its band is chosen.
        if (WeatherUtils.getAirMarkerStyle() == 0) {
            baseBitmap = AirQualityHelper.drawableToBitmap(resources.getDrawable(DrawableRes.ic_marker_map0));
        } else {
            baseBitmap = AirQualityHelper.drawableToBitmap(resources.getDrawable(DrawableRes.ic2_marker_map0));
        }

        // The literal is compared first, so a null value takes the numeric path and fails in
        // parseInt with NumberFormatException.
        if (!"-".equals(value)) {
            // Bands use the parsed integer while the text drawn later uses the original string, so
            // "007" gets band 1 and prints with its leading zeros.
            int scale = Integer.parseInt(value);
            // For non-rain markers the ic2_ set is always used, whatever WeatherUtils.getAirMarkerStyle() returns. The
            // thresholds depend on markerType, and an unknown markerType gets band 1.
            if (!isRain) {
                // Each markerType uses the same inclusive limits as the band getters for that type
                // code, e.g. markerType 2 with 650 stays in band 3.
                if (markerType == 0) {
                    if (scale <= 50) {
                        labelRes = DrawableRes.ic2_marker_map1;
                    } else if (scale <= 100) {
                        labelRes = DrawableRes.ic2_marker_map2;
                    } else if (scale <= 150) {
                        labelRes = DrawableRes.ic2_marker_map3;
                    } else if (scale <= 200) {
                        labelRes = DrawableRes.ic2_marker_map4;
                    } else if (scale <= 250) {
                        labelRes = DrawableRes.ic2_marker_map5;
                    } else {
                        labelRes = DrawableRes.ic2_marker_map6;
                    }
                } else if (markerType == 1) {
                    if (scale <= 50) {
                        labelRes = DrawableRes.ic2_marker_map1;
                    } else if (scale <= 150) {
                        labelRes = DrawableRes.ic2_marker_map2;
                    } else if (scale <= 250) {
                        labelRes = DrawableRes.ic2_marker_map3;
                    } else if (scale <= 350) {
                        labelRes = DrawableRes.ic2_marker_map4;
                    } else if (scale <= 450) {
                        labelRes = DrawableRes.ic2_marker_map5;
                    } else {
                        labelRes = DrawableRes.ic2_marker_map6;
                    }
                } else if (markerType == 2) {
                    if (scale <= 150) {
                        labelRes = DrawableRes.ic2_marker_map1;
                    } else if (scale <= 500) {
                        labelRes = DrawableRes.ic2_marker_map2;
                    } else if (scale <= 650) {
                        labelRes = DrawableRes.ic2_marker_map3;
                    } else if (scale <= 800) {
                        labelRes = DrawableRes.ic2_marker_map4;
                    } else if (scale <= 1600) {
                        labelRes = DrawableRes.ic2_marker_map5;
                    } else {
                        labelRes = DrawableRes.ic2_marker_map6;
                    }
                } else if (markerType == 3) {
                    if (scale <= 100) {
                        labelRes = DrawableRes.ic2_marker_map1;
                    } else if (scale <= 200) {
                        labelRes = DrawableRes.ic2_marker_map2;
                    } else if (scale <= 700) {
                        labelRes = DrawableRes.ic2_marker_map3;
                    } else if (scale <= 1200) {
                        labelRes = DrawableRes.ic2_marker_map4;
                    } else if (scale <= 2340) {
                        labelRes = DrawableRes.ic2_marker_map5;
                    } else {
                        labelRes = DrawableRes.ic2_marker_map6;
                    }
                } else if (markerType == 4) {
                    if (scale <= 160) {
                        labelRes = DrawableRes.ic2_marker_map1;
                    } else if (scale <= 200) {
                        labelRes = DrawableRes.ic2_marker_map2;
                    } else if (scale <= 300) {
                        labelRes = DrawableRes.ic2_marker_map3;
                    } else if (scale <= 400) {
                        labelRes = DrawableRes.ic2_marker_map4;
                    } else if (scale <= 800) {
                        labelRes = DrawableRes.ic2_marker_map5;
                    } else {
                        labelRes = DrawableRes.ic2_marker_map6;
                    }
                } else if (markerType == 5) {
                    if (scale <= 5) {
                        labelRes = DrawableRes.ic2_marker_map1;
                    } else if (scale <= 10) {
                        labelRes = DrawableRes.ic2_marker_map2;
                    } else if (scale <= 35) {
                        labelRes = DrawableRes.ic2_marker_map3;
                    } else if (scale <= 60) {
                        labelRes = DrawableRes.ic2_marker_map4;
                    } else if (scale <= 90) {
                        labelRes = DrawableRes.ic2_marker_map5;
                    } else {
                        labelRes = DrawableRes.ic2_marker_map6;
                    }
                } else if (markerType == 6) {
                    // Wind markers share the paired limits of getLineBackgroundRes: 0–1, 2–3, 4–5,
                    // 6–7, 8–9, then 10 and above.
                    if (scale <= 1) {
                        labelRes = DrawableRes.ic2_marker_map1;
                    } else if (scale <= 3) {
                        labelRes = DrawableRes.ic2_marker_map2;
                    } else if (scale <= 5) {
                        labelRes = DrawableRes.ic2_marker_map3;
                    } else if (scale <= 7) {
                        labelRes = DrawableRes.ic2_marker_map4;
                    } else if (scale <= 9) {
                        labelRes = DrawableRes.ic2_marker_map5;
                    } else {
                        labelRes = DrawableRes.ic2_marker_map6;
                    }
                } else {
                    labelRes = DrawableRes.ic2_marker_map1;
                }
            } else {
                // Rain markers ignore markerType and always use the type 0 thresholds
                // (50/100/150/200/250). WeatherUtils.getAirMarkerStyle() chooses between the ic_ and ic2_ image sets.
                if (WeatherUtils.getAirMarkerStyle() == 0) {
                    if (scale <= 50) {
                        labelRes = DrawableRes.ic_marker_map1;
                    } else if (scale <= 100) {
                        labelRes = DrawableRes.ic_marker_map2;
                    } else if (scale <= 150) {
                        labelRes = DrawableRes.ic_marker_map3;
                    } else if (scale <= 200) {
                        labelRes = DrawableRes.ic_marker_map4;
                    } else if (scale <= 250) {
                        labelRes = DrawableRes.ic_marker_map5;
                    } else {
                        labelRes = DrawableRes.ic_marker_map6;
                    }
                } else {
                    if (scale <= 50) {
                        labelRes = DrawableRes.ic2_marker_map1;
                    } else if (scale <= 100) {
                        labelRes = DrawableRes.ic2_marker_map2;
                    } else if (scale <= 150) {
                        labelRes = DrawableRes.ic2_marker_map3;
                    } else if (scale <= 200) {
                        labelRes = DrawableRes.ic2_marker_map4;
                    } else if (scale <= 250) {
                        labelRes = DrawableRes.ic2_marker_map5;
                    } else {
                        labelRes = DrawableRes.ic2_marker_map6;
                    }
                }
            }
            // Replaces the placeholder, so the marker size follows the intrinsic size of the
            // chosen banded drawable.
            baseBitmap = AirQualityHelper.drawableToBitmap(resources.getDrawable(labelRes));
        }

        //创建一个和原图一样大小的图片
        Bitmap newBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        //创建一个画布，将创建的图片放入
        Canvas canvas = new Canvas(newBitmap);
        //开启位图过滤
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG));
        //将原图贴在画布上
        canvas.drawBitmap(baseBitmap, 0, 0, labelPaint);

        // getTextBounds fills this with the tight ink box of the glyphs, so its height is the
        // visible text height rather than the full line height.
        Rect bounds = new Rect();
        if ("-".equals(value)) {
            String text = "---";
            // Dividing the free width by 2.1 rather than 2 places the text slightly left of
            // centre: a 100px-wide image with 30px of text gives x = 70 / 2.1 ≈ 33.3 instead of
            // 35.
            labelPaint.getTextBounds(text, 0, text.length(), bounds);
            //设置文字的坐标
            float x = (baseBitmap.getWidth() - bounds.width()) / 2.1F;
            // drawText treats y as the baseline, so the baseline lands at the glyph height plus
            // 14dp; at density 2.0 with 18px-tall glyphs that is 18 + 28 = 46px from the top.
            float y = bounds.height() + dpToPx(14);
            //把文字贴到画布上
            canvas.drawText(text, x, y, labelPaint);
        } else {
            String text = value;
            // Numeric labels use divisor 2.2, so with the same 100px image and 30px of text x = 70
            // / 2.2 ≈ 31.8, a little further left than the placeholder.
            labelPaint.getTextBounds(text, 0, text.length(), bounds);
            //设置文字的坐标
            float x = (baseBitmap.getWidth() - bounds.width()) / 2.2F;
            // The baseline sits 6dp below the glyph height, e.g. 18 + 12 = 30px at density 2.0,
            // which puts numbers higher on the marker than the "---" placeholder.
            float y = bounds.height() + dpToPx(6);
            //把文字贴到画布上
            canvas.drawText(text, x, y, labelPaint);
        }

        // The result is a newly created ARGB_8888 bitmap, so drawing the label never touches the
        // bitmaps made from the resource drawables.
        return newBitmap;
    }

    /**
     * Drawable转化为Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Renders the drawable at its intrinsic size; a drawable with no intrinsic size reports
        // -1, and createBitmap throws IllegalArgumentException for a non-positive width or height.
        // An opaque drawable gets RGB_565 at two bytes per pixel instead of four, so 48×64 takes
        // 6144 bytes instead of 12288.
        Bitmap bitmap = Bitmap.createBitmap(
                // 取drawable的长宽
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                // 取drawable的颜色格式
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw because a drawable paints only inside its bounds; this
        // overwrites any bounds already set on the same instance.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }


    /**
     * Returns the circle background with the same per-type limits as getLineBackgroundRes; the
     * limits are inclusive, so type 2 with 1600 is band 5 and 1601 is band 6.
     */
    public static int getCircleBackgroundRes(int value, int type) {
        // Negative readings select band 0; types outside 0–6 fall through to band 1 below.
        if (value < 0) {
            return DrawableRes.bg_circle_air_0;
        }
        if (type == 0) {
            if (value <= 50) {
                return DrawableRes.bg_circle_air_1;
            } else if (value <= 100) {
                return DrawableRes.bg_circle_air_2;
            } else if (value <= 150) {
                return DrawableRes.bg_circle_air_3;
            } else if (value <= 200) {
                return DrawableRes.bg_circle_air_4;
            } else if (value <= 250) {
                return DrawableRes.bg_circle_air_5;
            } else {
                return DrawableRes.bg_circle_air_6;
            }
        } else if (type == 1) {
            if (value <= 50) {
                return DrawableRes.bg_circle_air_1;
            } else if (value <= 150) {
                return DrawableRes.bg_circle_air_2;
            } else if (value <= 250) {
                return DrawableRes.bg_circle_air_3;
            } else if (value <= 350) {
                return DrawableRes.bg_circle_air_4;
            } else if (value <= 450) {
                return DrawableRes.bg_circle_air_5;
            } else {
                return DrawableRes.bg_circle_air_6;
            }
        } else if (type == 2) {
            if (value <= 150) {
                return DrawableRes.bg_circle_air_1;
            } else if (value <= 500) {
                return DrawableRes.bg_circle_air_2;
            } else if (value <= 650) {
                return DrawableRes.bg_circle_air_3;
            } else if (value <= 800) {
                return DrawableRes.bg_circle_air_4;
            } else if (value <= 1600) {
                return DrawableRes.bg_circle_air_5;
            } else {
                return DrawableRes.bg_circle_air_6;
            }
        } else if (type == 3) {
            if (value <= 100) {
                return DrawableRes.bg_circle_air_1;
            } else if (value <= 200) {
                return DrawableRes.bg_circle_air_2;
            } else if (value <= 700) {
                return DrawableRes.bg_circle_air_3;
            } else if (value <= 1200) {
                return DrawableRes.bg_circle_air_4;
            } else if (value <= 2340) {
                return DrawableRes.bg_circle_air_5;
            } else {
                return DrawableRes.bg_circle_air_6;
            }
        } else if (type == 4) {
            if (value <= 160) {
                return DrawableRes.bg_circle_air_1;
            } else if (value <= 200) {
                return DrawableRes.bg_circle_air_2;
            } else if (value <= 300) {
                return DrawableRes.bg_circle_air_3;
            } else if (value <= 400) {
                return DrawableRes.bg_circle_air_4;
            } else if (value <= 800) {
                return DrawableRes.bg_circle_air_5;
            } else {
                return DrawableRes.bg_circle_air_6;
            }
        } else if (type == 5) {
            if (value <= 5) {
                return DrawableRes.bg_circle_air_1;
            } else if (value <= 10) {
                return DrawableRes.bg_circle_air_2;
            } else if (value <= 35) {
                return DrawableRes.bg_circle_air_3;
            } else if (value <= 60) {
                return DrawableRes.bg_circle_air_4;
            } else if (value <= 90) {
                return DrawableRes.bg_circle_air_5;
            } else {
                return DrawableRes.bg_circle_air_6;
            }
        } else if (type == 6) {
            if (value <= 1) {
                return DrawableRes.bg_circle_air_1;
            } else if (value <= 3) {
                return DrawableRes.bg_circle_air_2;
            } else if (value <= 5) {
                return DrawableRes.bg_circle_air_3;
            } else if (value <= 7) {
                return DrawableRes.bg_circle_air_4;
            } else if (value <= 9) {
                return DrawableRes.bg_circle_air_5;
            } else {
                return DrawableRes.bg_circle_air_6;
            }
        }
        return DrawableRes.bg_circle_air_1;
    }

    /**
     * Returns seven scale marks for types 0–6, from 0 to the end of the scale. For types 0–5 the
     * marks at indices 1–5 are the band limits used by the getters above, e.g. 50, 150, 250, 350
     * and 450 for type 1. Type 6 steps by two, type 7 yields six marks, and any other type yields
     * null.
     */
    public static int[] getBreakpoints(int type) {
        // null is the signal showDetailDialog checks to skip unknown types, so callers must test
        // for it before reading the array.
        int[] breakpoints = null;
        if (type == 0) {//PM2.5
            breakpoints = new int[]{0, 50, 100, 150, 200, 250, 300};
        } else if (type == 1) {//PM10
            breakpoints = new int[]{0, 50, 150, 250, 350, 450, 600};
        } else if (type == 2) {//SO2
            breakpoints = new int[]{0, 150, 500, 650, 800, 1600, 2620};
        } else if (type == 3) {//NO2
            breakpoints = new int[]{0, 100, 200, 700, 1200, 2340, 3840};
        } else if (type == 4) {//O3
            breakpoints = new int[]{0, 160, 200, 300, 400, 800, 1200};
        } else if (type == 5) {//CO
            breakpoints = new int[]{0, 5, 10, 35, 60, 90, 150};
        } else if (type == 6) {//风力等级
            breakpoints = new int[]{0, 2, 4, 6, 8, 10, 12};
        } else if (type == 7) {
            breakpoints = new int[]{0, 3, 6, 8, 11, 12};
        }
        return breakpoints;
    }

    /**
     * Shows a detail dialog for one reading: title views, level text and an animated dashed-line
     * scale built from getBreakpoints. The Context is read from the reference at each use, so it
     * must stay reachable until the dialog is built; a cleared reference throws inside the try and
     * no dialog appears.
     */
    public static void showDetailDialog(WeakReference<Context> weakReference, int type, double value) {
        try {
            int[] breakpoints = getBreakpoints(type);
            // Types with no breakpoints return before anything is inflated.
            if (breakpoints == null) {
                return;
            }
            // With a null parent the root's layout_* attributes from the XML are ignored; the
            // dialog width is instead set on the window further down.
            View detailView = LayoutInflater.from(weakReference.get()).inflate(AqiLayoutIds.layout_dash_item_dialog, null, false);

            AlertDialog.Builder detailBuilder = new AlertDialog.Builder(weakReference.get(), StyleIds.Air_Dialog_Tips);
            detailBuilder.setView(detailView);
            detailBuilder.setCancelable(true);
            // create() builds the window without showing it, so the window flags and width below
            // take effect before show().
            Dialog windLevelDialog = detailBuilder.create();
            Window dialogWindow = windLevelDialog.getWindow();
            if (null != dialogWindow) {
                // Layout-fullscreen and layout-stable let the decor extend under the status bar,
                // and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take
                // effect, here making the bar transparent.
                dialogWindow.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                dialogWindow.setStatusBarColor(Color.TRANSPARENT);
                dialogWindow.setWindowAnimations(StyleIds.AppTheme_FullScreenDialogFragment_Anim);
            }
            //对话框宽度为屏幕宽度的85%
            Display display = dialogWindow.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            // Width is 85% of the display width in pixels, truncated: a 1080px display gives
            // 918px; the same value is passed to setScaleWidth below.
            params.width = (int) (display.getWidth() * 0.85);
            dialogWindow.setAttributes(params);

            // The first two views split the pollutant formula into a base and a numeric part, e.g.
            // "SO" and "2"; CO and wind leave the second blank, wind also blanks the third, and
            // type 7 sets none, leaving the layout's own text.
            TextView tv_name_1 = detailView.findViewById(IdRes.tv_name_1);
            TextView tv_name_2 = detailView.findViewById(IdRes.tv_name_2);
            TextView tv_name_3 = detailView.findViewById(IdRes.tv_name_3);

            if (type == 0) {
                tv_name_1.setText("PM");
                tv_name_2.setText("2.5");
                tv_name_3.setText(weakReference.get().getString(StringIds.co_pm_25_sub_title));
            } else if (type == 1) {
                tv_name_1.setText("PM");
                tv_name_2.setText("10");
                tv_name_3.setText(weakReference.get().getString(StringIds.co_pm_10_sub_title));
            } else if (type == 2) {
                tv_name_1.setText("SO");
                tv_name_2.setText("2");
                tv_name_3.setText(weakReference.get().getString(StringIds.co_so_2_sub_title));
            } else if (type == 3) {
                tv_name_1.setText("NO");
                tv_name_2.setText("2");
                tv_name_3.setText(weakReference.get().getString(StringIds.co_no_2_sub_title));
            } else if (type == 4) {
                tv_name_1.setText("O");
                tv_name_2.setText("3");
                tv_name_3.setText(weakReference.get().getString(StringIds.co_o_3_sub_title));
            } else if (type == 5) {
                tv_name_1.setText("CO");
                tv_name_2.setText("");
                tv_name_3.setText(weakReference.get().getString(StringIds.co_co_sub_title));
            } else if (type == 6) {
                tv_name_1.setText(weakReference.get().getString(StringIds.co_wind_level_title));
                tv_name_2.setText("");
                tv_name_3.setText("");
            }

            TextView tv_desc = detailView.findViewById(IdRes.tv_desc);
            // The reading is truncated toward zero, so a CO value of 35.9 becomes 35 and lands in
            // level 3 (up to 35) rather than level 4; -1.0 stays -1 and shows the no-data text.
            int intValue = (int) value;
            tv_desc.setText(getLevelTextRes(intValue, type));

            AqiDashLineView aqiDashLineView = detailView.findViewById(IdRes.level_line_view);
            // The width comes from the window attributes because the view has not been laid out
            // yet and would still measure zero.
            aqiDashLineView.setScaleWidth(params.width);
            aqiDashLineView.setData(type, intValue, breakpoints);

            // The animator runs from 0 to 1 over 800ms and starts before the dialog is shown; each
            // update goes to LineAnimatorUpdateListener, which is given the line view.
            ValueAnimator valueAnim = ValueAnimator.ofFloat(0f, 1f);
            //表示所有的动画属性的更改应该在0-1范围内进行计数
            valueAnim.setDuration(800);//持续时间为800毫秒
            valueAnim.addUpdateListener(new LineAnimatorUpdateListener(aqiDashLineView));
            valueAnim.start();//开始动画

            // setCancelable(true) already lets Back dismiss the dialog; setCanceledOnTouchOutside
            // adds dismissal by tapping outside it.
            windLevelDialog.show();
            windLevelDialog.setCanceledOnTouchOutside(true);

        } catch (Exception e) {
            // Any failure is only printed to stderr and the method returns normally; a failure
            // before show() leaves no dialog on screen.
            e.printStackTrace();
        }
    }

}
