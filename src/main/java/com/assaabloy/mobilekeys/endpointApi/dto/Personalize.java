package com.assaabloy.mobilekeys.endpointApi.dto;

public class Personalize extends SetupCommand {
}
