// Temporary placeholder so the settings screen compiles; delete it when src/main/java/.../favor/PixelSppFavoritesActivity enters the build.
package tech.pd.btspp.ui.common.favor

class PixelSppFavoritesActivity : androidx.appcompat.app.AppCompatActivity()
