package com.assaabloy.mobilekeys.endpointApi.dto;

public class AkeCommand extends SetupCommand {
}
