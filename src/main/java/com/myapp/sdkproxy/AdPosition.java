package com.myapp.sdkproxy;

public enum AdPosition {
    TOP,                 /*上*/
    BOTTOM,              /*下*/
    LEFT,                /*左*/
    RIGHT                /*右*/
}
