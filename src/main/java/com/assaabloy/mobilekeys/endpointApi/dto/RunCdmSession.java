package com.assaabloy.mobilekeys.endpointApi.dto;

public class RunCdmSession extends SetupCommand {
}
