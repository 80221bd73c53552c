/*
 * Holds app-wide mutable static strings; folderName and createdViaText are built from appName and
 * packageName once, when the class is initialized.
 */
package sollelin.tattoo.photo.editor.activity;

public class AppConstants {
    public static String appName = "Tattoo My Photo";
    public static String packageName = "com.example.tattoo.photo.editor";
    public static String folderName = "/." + appName;
    public static String developerUrl = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";
    public static String createdViaText = "Created via - https://play.google.com/store/apps/details?id=" + packageName;

}
