package com.seldera.view;

/**
 * The Spark page: JS route "Spark", opened from NativePageModule.navigateToSpark().
 */
public class SparkActivity extends ReactSeldeRaActivity {

    @Override
    public void init() {
        getIntent().putExtra("initialRouteName", "Spark");
        super.init();
    }
}
