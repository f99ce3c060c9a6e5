package evdenix.mindactivation.generalknowledge.smartquiz.Tools;

import android.app.Application;

/**
 * The application class: holds the ad and feature switches every screen reads.
 */
public class MyApplication extends Application {

    public MindyQuizAdClass mindyQuizAdClass = new MindyQuizAdClass();
}
